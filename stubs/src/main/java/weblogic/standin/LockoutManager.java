/*
 * Stand-in for the user lockout manager of the WebLogic server, which is not rebuilt.
 */
package weblogic.standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Locks a user out once the number of failed logins recorded for that user reaches the threshold.
 */
public class LockoutManager implements LockoutManagerMBean {

    private final long lockoutThreshold;
    private final long lockoutDuration;
    private final Map<String, Integer> failures = new HashMap<String, Integer>();
    private final Map<String, Long> lastFailures = new HashMap<String, Long>();
    private long lastStored;

    /**
     * @param lockoutThreshold The number of failed logins that locks a user out.
     * @param lockoutDuration The number of minutes a user stays locked out.
     */
    public LockoutManager(long lockoutThreshold, long lockoutDuration) {
        this.lockoutThreshold = lockoutThreshold;
        this.lockoutDuration = lockoutDuration;
    }

    public Long getLockoutThreshold() {
        return this.lockoutThreshold;
    }

    public Long getLockoutDuration() {
        return this.lockoutDuration;
    }

    public synchronized void recordLoginFailure(String userName) {
        Integer count = this.failures.get(userName);
        this.failures.put(userName, (count == null) ? 1 : count + 1);
        this.lastFailures.put(userName, System.currentTimeMillis());
    }

    public synchronized boolean isLockedOut(String userName) {
        Integer count = this.failures.get(userName);
        return (count != null) && (count >= this.lockoutThreshold);
    }

    public synchronized long getLastLoginFailure(String userName) {
        Long time = this.lastFailures.get(userName);
        return (time == null) ? 0 : time;
    }

    public synchronized void clearLockout(String userName) {
        this.failures.remove(userName);
        this.lastFailures.remove(userName);
    }

    public synchronized void store() {
        this.lastStored = System.currentTimeMillis();
    }

    public synchronized long getLastStored() {
        return this.lastStored;
    }
}
