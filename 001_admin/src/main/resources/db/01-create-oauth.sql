-- Auxiliary schema, part 1: token store of spring-security-oauth2 JdbcTokenStore (config/SecAuthServerConfig)
-- and util/JdbcTokenStoreFork, plus the legacy admin users (auxil/dao/NnUsers).
-- Run by config/AuxiliaryDataSourceConfig on the aux datasource, whose URL carries currentSchema=auxiliary.
CREATE SCHEMA IF NOT EXISTS auxiliary;

CREATE TABLE oauth_access_token (
  token_id varchar(256),
  token bytea,
  authentication_id varchar(256) PRIMARY KEY,
  user_name varchar(256),
  client_id varchar(256),
  authentication bytea,
  refresh_token varchar(256)
);

CREATE TABLE oauth_refresh_token (
  token_id varchar(256),
  token bytea,
  authentication bytea
);

CREATE TABLE nn_users (
  id uuid PRIMARY KEY,
  created timestamp NOT NULL DEFAULT now(),
  email text,
  enabled boolean,
  locale text,
  modified timestamp NOT NULL DEFAULT now(),
  name text,
  password text,
  sysadmin boolean,
  username text NOT NULL UNIQUE,
  validated boolean,
  validation_key text
);

-- the two legacy admin users of the config area (service/ConfigServiceImpl.SUPPORTED_USERS); no password until one is set
INSERT INTO nn_users (id, username, name) VALUES
  ('00000000-0000-0000-0000-000000000001', 'admin', 'admin'), ('00000000-0000-0000-0000-000000000002', 'apiadmin', 'apiadmin');
