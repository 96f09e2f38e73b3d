/*
 * Base for persistable domain objects. It holds a Long id with public accessors and an oplock
 * value whose accessors are private, so they can only be reached through reflection.
 */
package gov.va.med.mhv.foundation.model;

/*
 * Superclass for domain objects that can be persisted
 */
public abstract class PersistentObject implements DomainObject{
	
	private Long id;
	
	private Long oplock;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	@SuppressWarnings("unused")
	private Long getOplock() {
		return oplock;
	}

	@SuppressWarnings("unused")
	private void setOplock(Long oplock) {
		this.oplock = oplock;
	}
	
	

}
