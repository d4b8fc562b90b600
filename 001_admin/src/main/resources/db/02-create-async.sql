-- Auxiliary schema, part 2: asynchronous jobs (auxil/dao/JobDaoImpl).
-- The insert gives only expire_in, operation, locks and request: the rest comes from defaults.
-- active is true while the job is CREATED or RUNNING, modified_at follows every update.
CREATE TABLE jobs (
  id uuid PRIMARY KEY DEFAULT gen_random_uuid(),
  created_at timestamptz NOT NULL DEFAULT now(),
  modified_at timestamptz NOT NULL DEFAULT now(),
  expire_in interval NOT NULL,
  status text NOT NULL DEFAULT 'CREATED',
  active boolean GENERATED ALWAYS AS (status IN ('CREATED', 'RUNNING')) STORED,
  cancel boolean NOT NULL DEFAULT false,
  operation text NOT NULL,
  locks varchar[] NOT NULL,
  request jsonb,
  result jsonb
);

CREATE FUNCTION jobs_touch() RETURNS trigger LANGUAGE plpgsql AS $$
BEGIN
  NEW.modified_at := now();
  RETURN NEW;
END $$;

CREATE TRIGGER jobs_touch BEFORE UPDATE ON jobs FOR EACH ROW EXECUTE FUNCTION jobs_touch();
