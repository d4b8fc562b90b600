/*
 * Manages web users through UserManageDao: listing, creating, updating, deleting, role assignment,
 * password change, first-time initialization, and building Spring Security UserDetails at login.
 * JSON objects are copied onto SecUsers entities and back through the static WEB_TO_PERS_USER and
 * PERS2_TO_WEB_USER converters, and roles travel as sets of role names. A new password is stored
 * as a BCrypt hash, plus a digest hash built with the realm name when generateDigest approves the
 * login or roles. The realm name and the admin user id are looked up on first use and then kept in
 * instance fields.
 */
package cz.nn.common.spring.web.security.service;

import cz.nn.common.encrypt.EncryptUtils;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.ReasonType;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.common.spring.web.security.PermissionGrantedAuthority;
import cz.nn.common.spring.web.security.SecurityServiceConfig;
import cz.nn.common.spring.web.security.SecurityUtil;
import cz.nn.common.spring.web.security.SimpleUserDetails;
import cz.nn.common.spring.web.security.dao.SecDigestRealmsDao;
import cz.nn.common.spring.web.security.dao.SecRolesDao;
import cz.nn.common.spring.web.security.dao.UserManageDao;
import cz.nn.common.spring.web.security.json.InitUserJson;
import cz.nn.common.spring.web.security.json.PasswordChangeJson;
import cz.nn.common.spring.web.security.json.WebUserJson;
import cz.nn.common.spring.web.security.model.sub.SecDigestRealms;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Transactional
public class WebUserServiceImpl implements WebUserService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(WebUserServiceImpl.class);

	/**
	 * One encoder serves every call; BCrypt salts each hash, so encoding the same password twice
	 * gives different strings and stored hashes are checked with matches().
	 */
	private static final BCryptPasswordEncoder BCRYPT_PASSWORD_ENCODER = new BCryptPasswordEncoder();
	
	/**
	 * Used as both owner type and owner id for new users, and passed to DAO lookups to restrict
	 * them to that owner.
	 */
	private static final int COMMON_OWNER_ID = 0;
	/**
	 * Written as the sts id into every UserDetails built by loadUserByUsername.
	 */
	private static final int MAIN_STS_TYPE = 1;
	private static final int MAIN_OWNER_TYPE = 0;

	@Autowired
	private UserManageDao userManageDao;
	
	@Autowired
	private SecurityServiceConfig securityServiceConfig;
	
	@Autowired
	private SecRolesDao secRolesDao;
	
	@Autowired
	private SecDigestRealmsDao secDigestRealmsDao;
	
	/**
	 * Filled by getRealmName on first use; null means not yet loaded.
	 */
	private String realmName;
	
	/**
	 * Filled by getDefaultAdminId on first use; null means the admin has not been looked up yet.
	 */
	private Integer defaultAdminId;
	
	@Override
	public Page<WebUserJson> getUsers(Pageable pageable, String query, Integer roleId) {
		Page<SecUsers> page1 = userManageDao.getUsers(pageable, query, roleId, COMMON_OWNER_ID);
		Page<WebUserJson> webUserJsons = page1.map(PERS2_TO_WEB_USER_F);
		
		// The local int shadows the cached field; equals on the boxed user id then compares by
		// value, so only the admin's row gets defaultAdmin true.
		int defaultAdminId = getDefaultAdminId();
		webUserJsons.getContent().stream().forEach(wuj -> wuj.setDefaultAdmin(wuj.getUserId().equals(defaultAdminId)));
		
		return webUserJsons;
	}

	@Override
	public WebUserJson createUser(WebUserJson webUserJson) {
		
		// When the config demands a role, a null or empty role set is rejected with 422 before
		// anything is written.
		if (securityServiceConfig.userMustHaveAtLeastOneRole() && (webUserJson.getRoles() == null || webUserJson.getRoles().isEmpty())) {
			throw new AxisErrorException(new AxisErrorResponse("Not passed role", HttpStatus.UNPROCESSABLE_ENTITY));
		}
		
		SecUsers secUser = new SecUsers();
		secUser.setOwnerType(COMMON_OWNER_ID);
		secUser.setOwnerId(COMMON_OWNER_ID);
		secUser.setInitialized(securityServiceConfig.isNewUserInitialized());
		
		// A null password leaves both hash fields unset, so the user is saved without credentials.
		remapFromJsonPassword(webUserJson.getUsername(), webUserJson.getPassword(), webUserJson.getRoles(), secUser);
		
		WEB_TO_PERS_USER.accept(webUserJson, secUser);
		
		// Loaded before the save so the role entities can be attached to the new role maps below.
		List<SecRoles> allRoles = secRolesDao.getAllRoles();
		
		// The loop below relies on secUser carrying role map entries with role ids after this
		// call.
		userManageDao.updateUser(secUser, webUserJson.getRoles());
		
		// replace in supplied user roles sec_roles object with already loaded objects
		List<SecRoleMaps> secRoleMaps = secUser.getSecRoleMaps();
		for (SecRoleMaps secRoleMaps2 : secRoleMaps) {
			Optional<SecRoles> findFirst = allRoles.stream().filter(r -> r.getId().equals(secRoleMaps2.getRoleid())).findFirst();
			if (findFirst.isPresent()) {
				secRoleMaps2.setSecRole(findFirst.get());
			} else {
				// A role id missing from getAllRoles aborts with a runtime exception, which also
				// rolls back the save above.
				throw new IllegalStateException("Not found role with id " + secRoleMaps2.getRoleid() + " among roles");
			}
			
		}
		
		// convertToRoles reads getSecRole().getName() on each map, which is why the role entities
		// were attached first; defaultAdmin is left unset here.
		WebUserJson weUserJson = PERS2_TO_WEB_USER_F.apply(secUser);
		
		return weUserJson;
	}

	/**
	 * Does nothing for a null password; otherwise the digest hash is written first, only when
	 * generateDigest agrees, and the BCrypt hash always. Example: roles {"X"} with "X" among the
	 * digest roles sets both hashes; with no digest role an existing digest hash is left as it is.
	 */
	private void remapFromJsonPassword(String username, String password, Set<String> roles, SecUsers secUser) {
		if (password != null) {
			if (generateDigest(roles, username)) {
				secUser.setDigesthash(EncryptUtils.getDigestHash(username, getRealmName(), password));
			}
			secUser.setBcrypthash(BCRYPT_PASSWORD_ENCODER.encode(password));
		}
	}

	/**
	 * True when admin digest is enabled and the username is the admin login, or when any given
	 * role is a digest role. Example: flag on, admin "admin", username "admin" gives true whatever
	 * the roles; null roles give false for anyone else. With the flag on and no admin name
	 * configured it throws.
	 */
	private boolean generateDigest(Collection<String> roles, String username) {
		if (securityServiceConfig.adminUserNameHasDigest()) {
			String adminUserName = securityServiceConfig.getAdminUserName();
			if (adminUserName == null) {
				throw new IllegalStateException("Admin user name not defined in configuration");
			}
			if (username.equals(adminUserName)) {
				return true;
			}
		}
		Set<String> digestRoles = securityServiceConfig.getDigestRoles();
		if (roles != null) {
			Optional<String> findFirst = roles.stream().filter(r -> digestRoles.contains(r)).findFirst();
			if (findFirst.isPresent()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public WebUserJson getUser(int userId) {
		// Looks the user up by id alone, without the owner restriction used by updateUser and
		// passwordChange.
		SecUsers secUser = userManageDao.getUser(userId);
		WebUserJson json = PERS2_TO_WEB_USER_F.apply(secUser);
		
		int defaultAdminId = getDefaultAdminId();
		json.setDefaultAdmin(json.getUserId().equals(defaultAdminId));
		return json;
	}

	@Override
	public void deleteUser(int userId) {
		userManageDao.deleteUser(userId);
	}

	@Override
	public void updateUser(int userId, WebUserJson webUserJson) {
		SecUsers secUser = userManageDao.getUser(userId, COMMON_OWNER_ID);
		
		// The user is loaded before this check, so an unknown id fails first; a login made only of
		// spaces is also rejected.
		if (webUserJson.getUsername() == null || "".equals(webUserJson.getUsername().trim())) {
			throw new IllegalArgumentException("login must be populated");
		}
		
		// Only the configured admin is kept from renaming; other users may change their login
		// here.
		if (secUser.getLogin().equals(securityServiceConfig.getAdminUserName()) && !secUser.getLogin().equals(webUserJson.getUsername())) {
			throw new IllegalArgumentException("Admin can't change his login name");
		}
		
		webUserJson.setUserId(userId);
		WEB_TO_PERS_USER.accept(webUserJson, secUser);
		
		// Runs after the field copy; with a null password the stored hashes stay unchanged.
		remapFromJsonPassword(webUserJson.getUsername(), webUserJson.getPassword(), webUserJson.getRoles(), secUser);
		
		// The JSON role names are passed as the user's role set.
		userManageDao.updateUser(secUser, webUserJson.getRoles());
	}
	
	
	@Override
	public void assignRoleToUser(int userId, String roleId) {
		Set<String> digestRoles = securityServiceConfig.getDigestRoles();
		// A digest role needs a digest hash, and that hash is computed only where a raw password
		// is at hand, which this method lacks, so such roles are refused.
		if (digestRoles != null && digestRoles.contains(roleId)) {
			throw new IllegalArgumentException("Unable to assign role " + roleId + ". Such role must be created during creation of user.");
		}
		SecUsers secUser = userManageDao.getUser(userId);
		// convertToRoles builds a new set, so adding to it does not touch the entity; adding a
		// role already held leaves the set unchanged.
		Set<String> roles = convertToRoles(secUser.getSecRoleMaps());
		roles.add(roleId);
		userManageDao.updateUser(secUser, roles);
	}

	@Override
	public void unassignRoleFromUser(int userId, String roleId) {
		SecUsers secUser = userManageDao.getUser(userId);
		Set<String> roles = convertToRoles(secUser.getSecRoleMaps());
		// Removing a role the user lacks still saves the unchanged role set.
		roles.remove(roleId);
		userManageDao.updateUser(secUser, roles);
	}
	
	private String getRealmName() {
		if (realmName != null) {
			return realmName;
		}
		
		// Only the first call reaches the DAO, which may create the default realm; later calls
		// return the cached name.
		SecDigestRealms secDigestRealm = secDigestRealmsDao.getOrCreateDefaultRealm();
		realmName = secDigestRealm.getRealm();
		return realmName;
	}

	/**
	 * Copies only login, email and name and always marks the user verified; id, hashes and roles
	 * are not touched.
	 */
	private static final BiConsumer<WebUserJson, SecUsers> WEB_TO_PERS_USER = new BiConsumer<WebUserJson, SecUsers>() {
		@Override
		public void accept(WebUserJson webUser, SecUsers persUser) {
			persUser.setLogin(webUser.getUsername());
			persUser.setEmail(webUser.getEmail());
			persUser.setName(webUser.getName());
			persUser.setVerified(true); // TODO doplnit verifikaci
		}
	};

	/**
	 * Returns a fresh JSON object whose defaultAdmin flag is not set; callers set it where needed.
	 */
	private final static Function<SecUsers, WebUserJson> PERS2_TO_WEB_USER_F = new Function<SecUsers, WebUserJson>() {
		@Override
		public WebUserJson apply(SecUsers secUsers) {
			WebUserJson webUserJson = new WebUserJson();
			PERS2_TO_WEB_USER.accept(secUsers, webUserJson);
			return webUserJson;
		}
	};
	private final static BiConsumer<SecUsers, WebUserJson> PERS2_TO_WEB_USER = new BiConsumer<SecUsers, WebUserJson>() {
		@Override
		public void accept(SecUsers persUser, WebUserJson webUser) {
			webUser.setUserId(persUser.getId());
			webUser.setEmail(persUser.getEmail());
			webUser.setName(persUser.getName());
			webUser.setUsername(persUser.getLogin());
			webUser.setValidated(persUser.isVerified());
			webUser.setInitialized(persUser.isInitialized());
			// Each role map must have its secRole loaded, since convertToRoles reads its name.
			webUser.setRoles(convertToRoles(persUser.getSecRoleMaps()));
		}
		
	};
	
	/**
	 * A null list yields an empty mutable set; duplicate role names collapse into one entry.
	 */
	protected static Set<String> convertToRoles(List<SecRoleMaps> secRoleMaps) {
		if (secRoleMaps == null) return new HashSet<>();
		return secRoleMaps.stream().map(srm -> srm.getSecRole().getName()).collect(Collectors.toSet());
	}

	@Override
	public void passwordChange(int userId, PasswordChangeJson passwordChangeJson, String loggedUsername) {
		SecUsers secUser = userManageDao.getUser(userId, COMMON_OWNER_ID);
		
		// Rights are checked before the new or origin password is looked at.
		this.validateCanChangePassword(secUser, loggedUsername);
		
		String rawPassword = passwordChangeJson.getPassword();
		// Spring's Assert.hasLength throws IllegalArgumentException for a null or empty password.
		Assert.hasLength(rawPassword, "Password empty");
		
		// A null origin password skips the check, so a caller allowed by validateCanChangePassword
		// can set a password without knowing the old one.
		if (passwordChangeJson.getOriginPassword() != null) {
			// there is need to check origin password. E.g. if some user is changing his own password, then he must fill origin password
			String bcrypthash = secUser.getBcrypthash();
			boolean matches = BCRYPT_PASSWORD_ENCODER.matches(passwordChangeJson.getOriginPassword(), bcrypthash);
			if (!matches) {
				// Answers 417 with a field error on "password" carrying INVALID_DATA.
				AxisErrorResponse axisErrorResponse = new AxisErrorResponse("Invalid password", HttpStatus.EXPECTATION_FAILED);
				AxisErrorResponse.ErrorData error = axisErrorResponse.getError();
				error.addDataFieldError("password", ReasonType.INVALID_DATA.name());
				axisErrorResponse.setError(error);
				throw new AxisErrorException(axisErrorResponse);
			}
		}
		
		secUser.setBcrypthash(BCRYPT_PASSWORD_ENCODER.encode(rawPassword));
		// The digest hash is cleared and remapFromJsonPassword then encodes the BCrypt hash again
		// and restores the digest only for digest users. Example: a user with no digest role and
		// not the digest admin ends with a null digest hash.
		secUser.setDigesthash(null);
		
		Set<String> roles = convertToRoles(secUser.getSecRoleMaps());
		remapFromJsonPassword(secUser.getLogin(), passwordChangeJson.getPassword(), roles, secUser);
		
		// A changed password marks the user initialized.
		secUser.setInitialized(true);
		
		userManageDao.updateUser(secUser);
		
		securityServiceConfig.logoutCurrentUser();
	}
	
	/**
	 * Example traces: another user's password changed by the admin passes; changed by anyone else
	 * gives 401. Changing one's own, or with a null username, passes only while the user is
	 * uninitialized or the caller is the admin.
	 */
	private void validateCanChangePassword(SecUsers origUser, String currentUsername) {
		if (currentUsername != null && !currentUsername.equals(origUser.getLogin())) {
			// there is different logged user and user, where password should be changed. Need to check rights...
			
			if (currentUsername.equals(securityServiceConfig.getAdminUserName())) {
				return;
			}
			
			// TODO shoud be possible enhanced this by permission System_UserManagement_UpdatePassword
			
			AxisErrorResponse axisErrorResponse = new AxisErrorResponse("This user can't change others password", HttpStatus.UNAUTHORIZED);
			throw new AxisErrorException(axisErrorResponse);
		}
		

		// an already initialized user may not change his own password, unless he is the admin
		if (origUser.isInitialized() && (currentUsername == null || !currentUsername.equals(securityServiceConfig.getAdminUserName()))) {
			AxisErrorResponse axisErrorResponse = new AxisErrorResponse("User hasn't permission to change his password", HttpStatus.UNAUTHORIZED);
			throw new AxisErrorException(axisErrorResponse);
		}
	}
	
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		SecUsers user = null;
		try {
			user = userManageDao.getUserWithPermissions(username);
		} catch (NoRecordException e) {
			// The same message as for a bad password, so the response does not tell unknown users
			// apart.
			throw new UsernameNotFoundException("Bad credentials"); // it is better to send same message for unknown user and for bad password
		}
	
		Map<Integer, String> supportedPermissions = securityServiceConfig.getSupportedPermissions();
		
		Set<String> permissions = new HashSet<>();
		
		List<SecRoleMaps> secRoleMaps = user.getSecRoleMaps();
		for (SecRoleMaps secRoleMap : secRoleMaps) {
			List<SecRolePermissions> secRolePermissions = secRoleMap.getSecRole().getSecRolePermissions();
			for (SecRolePermissions secRolePermission : secRolePermissions) {
				// Each role permission type is a key into the configured supported permissions;
				// unknown types are logged and left out.
				String fromSupportedPermission = supportedPermissions.get(secRolePermission.getType());
				if (fromSupportedPermission != null) {
					permissions.add(fromSupportedPermission);
				} else {
					LOGGER.error("Permission " + secRolePermission.getType() + " is not among supported permissions " + supportedPermissions);
				}
			}
		}
		

		// Permissions become PermissionGrantedAuthority entries; role names are added as
		// SimpleGrantedAuthority only when the config combines them, and the set drops duplicates.
		Collection<GrantedAuthority> combinedAuthorities = permissions.stream().map(p -> new PermissionGrantedAuthority(p)).collect(Collectors.toSet());
		if (securityServiceConfig.isCombineRolesAndPermissions()) {
			Set<String> roles = convertToRoles(user.getSecRoleMaps());
			Collection<? extends GrantedAuthority> rolesAuthorities = roles.stream().map(r -> new SimpleGrantedAuthority(r)).collect(Collectors.toSet());
			combinedAuthorities.addAll(rolesAuthorities);
		}
		
		// A user without a BCrypt hash gets an empty string as password.
		SimpleUserDetails simpleUserDetails = new SimpleUserDetails(user.getId(), username, user.getBcrypthash() != null ? user.getBcrypthash() : "", combinedAuthorities);
		simpleUserDetails.setName(user.getName());
		simpleUserDetails.setEmail(user.getEmail());
		simpleUserDetails.setValidated(user.isVerified());
		simpleUserDetails.setStsId(MAIN_STS_TYPE);
		simpleUserDetails.setInitialized(user.isInitialized());
		
		return simpleUserDetails;
	}
	
	@Override
	public void initUser(int userId, InitUserJson initUserJson) {
		Validate.notNull(initUserJson.getNewPassword(), "newPassword");
		Validate.notNull(initUserJson.getOriginPassword(), "originPassword");
		Validate.notNull(initUserJson.getLanguage(), "language");
		
		SecUsers secUser = userManageDao.getUser(userId);
		
		// Passing a null username means only the initialized test applies: an already initialized
		// user is refused with 401.
		if (securityServiceConfig.getPermissionsCanChangeOwnPassword() != null) {
			// TODO change it to permissions
			validateCanChangePassword(secUser, null);
		}
		
		// The origin password must match the stored BCrypt hash before anything changes.
		if (!BCRYPT_PASSWORD_ENCODER.matches(initUserJson.getOriginPassword(), secUser.getBcrypthash())) {
			AxisErrorResponse axisErrorResponse = new AxisErrorResponse("Invalid credentials", HttpStatus.UNAUTHORIZED);
			throw new AxisErrorException(axisErrorResponse);
		}
		
		String newPassword = initUserJson.getNewPassword();
		Assert.hasLength(newPassword, "Password empty");
		
		
		Set<String> userRoles = convertToRoles(secUser.getSecRoleMaps());
		// Only digest users get a new digest hash; for others the stored digest hash stays as it
		// is.
		if (generateDigest(userRoles, secUser.getLogin())) {
			secUser.setDigesthash(EncryptUtils.getDigestHash(secUser.getLogin(), getRealmName(), newPassword));
		}
		
		secUser.setBcrypthash(BCRYPT_PASSWORD_ENCODER.encode(newPassword));
		
		secUser.setInitialized(true);
		// The language is stored along with the new password, and the user is marked initialized.
		secUser.setLanguage(initUserJson.getLanguage());
		
		userManageDao.updateUser(secUser);
		
		securityServiceConfig.logoutCurrentUser();
	}

	@Override
	public WebUserJson getCurrentUser() {
		// The id of the logged user comes from SecurityUtil; getUser then sets the defaultAdmin
		// flag.
		int currentUserId = SecurityUtil.getCurrentUserId();
		return this.getUser(currentUserId);
	}
	
	@Override
	public boolean hasSetPassword(String username) {
		SecUsers user = userManageDao.getUser(username);
		// Only the BCrypt hash counts; a digest hash alone gives false.
		return user.getBcrypthash() != null;
	}
	
	/**
	 * The first call looks the admin up by configured name and caches the id; the assignment
	 * expression returns it.
	 */
	private int getDefaultAdminId() {
		if (defaultAdminId != null) {
			return defaultAdminId;
		}
		
		String adminUserName = securityServiceConfig.getAdminUserName();
		SecUsers user = userManageDao.getUser(adminUserName);
		return defaultAdminId = user.getId();
	}
}
