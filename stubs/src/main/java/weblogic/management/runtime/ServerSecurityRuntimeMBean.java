/*
 * Stand-in for the WebLogic server's own interface of this name, which no registry serves.
 * It declares only what AccountSecurityManager calls.
 */
package weblogic.management.runtime;

/**
 * The security runtime of a server: the lockout state of its users.
 */
public interface ServerSecurityRuntimeMBean {
    /**
     * Whether the user is locked out after too many failed logins.
     */
    boolean isLockedOut(String userName);

    /**
     * The time, in milliseconds, of the user's last failed login.
     */
    long getLastLoginFailure(String userName);

    /**
     * Clears the user's lockout and failed login count.
     */
    void clearLockout(String userName);
}
