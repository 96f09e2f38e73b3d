/*
 * Stand-in for the WebLogic server's own interface of this name, which no registry serves.
 * It declares only what AccountSecurityManager calls.
 */
package weblogic.management.security.authentication;

/**
 * The settings of a security realm's user lockout manager.
 */
public interface UserLockoutManagerMBean {
    /**
     * The number of failed logins that locks a user out.
     */
    Long getLockoutThreshold();

    /**
     * The number of minutes a user stays locked out.
     */
    Long getLockoutDuration();
}
