/*
 * Stand-in for the user lockout manager of the WebLogic server, which is not rebuilt.
 */
package weblogic.standin;

import weblogic.management.runtime.ServerSecurityRuntimeMBean;
import weblogic.management.security.authentication.UserLockoutManagerMBean;

/**
 * The management interface of {@link LockoutManager}: the lockout settings, the lockout state of
 * users, and the operations that record a failed login and store the settings.
 */
public interface LockoutManagerMBean extends UserLockoutManagerMBean, ServerSecurityRuntimeMBean {

    /**
     * Records a failed login of a user.
     */
    void recordLoginFailure(String userName);

    /**
     * Stores the settings.
     */
    void store();

    /**
     * The time, in milliseconds, the settings were last stored, or 0.
     */
    long getLastStored();
}
