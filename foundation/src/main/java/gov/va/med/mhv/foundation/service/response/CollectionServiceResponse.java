package gov.va.med.mhv.foundation.service.response;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Extension of ServiceResponse implementation which can hold a collection of objects
 *
 * @param <T> a class
 * @see BaseServiceResponse
 */
public class CollectionServiceResponse<T> extends BaseServiceResponse{

	private static final long serialVersionUID = 6841216984798286405L;
	
	
	/**
	 * Starts empty so addPayload works without calling setCollection first.
	 */
	Collection<T> collection = new ArrayList<T>();
	
	/* *************************************************** Public Methods *****************************************************************/
	
	/**
	 * Adds an item to the collection
	 *
	 * @param payload - the item of type T to add to the collection
	 */
	public void addPayload(T payload){
		this.getCollection().add(payload);
	}
	
	/**
	 * Adds a collection of items to the current collection
	 *
	 * @param payloads - the items of type T to add to the collection
	 */
	public void addPayloads(Collection<T> payloads){
		// A null argument makes addAll throw NullPointerException.
		this.getCollection().addAll(payloads);
	}
	
	/* **************************************** Accessors/Mutators ************************************************/
	
	public Collection<T> getCollection() {
		return collection;
	}

	/**
	 * Replaces the backing collection. Later adds go into the given one, so it must be non-null
	 * and support add.
	 */
	public void setCollection(Collection<T> collection) {
		this.collection = collection;
	}
}
