package gov.va.med.mhv.foundation.dao;

import java.io.Serializable;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ObjectOptimisticLockingFailureException;

/**
 * {@linkplain BaseDao} extension with common operations used to manage entities
 * that participate in a persistence framework such as hibernate.
 */
public interface BaseEntityDao<T, ID extends Serializable> extends BaseDao {
	
	/**
	 * Fetches the entity given the specified key.
	 * 
	 * @param entityId Key value of the entity.
	 * @return Entity object or <code>null</code> if there were no matching results. 
	 * @throws DataAccessException If a problem occurred.
	 */
	T findById(final ID entityId) throws DataAccessException;
	
	/**
	 * Retrieves a list of all entities.
	 * 
	 * @return List of entities (may be empty). Never null.
	 * @throws DataAccessException If a problem occurred.
	 */
	List<T> findAll() throws DataAccessException;
	
	/**
	 * Saves the entity to the persistence store. Entity is fully populated upon return.
	 *  
	 * @param entity Entity to be persisted.
	 * @return Returns the entity with all PK and FK fields properly populated. 
	 * @throws DataAccessException If a problem occurred.
	 */
	T save(final T entity) throws DataAccessException;
	
	/**
	 * Updates the entity in the persistence store. Entity is fully reconciled upon return.
	 *  
	 * @param entity Entity to be reconciled into the persistence store.
	 * @throws ObjectOptimisticLockingFailureException If the entity version no longer matches what 
	 * 			is stored in the persistence store.
	 * @throws DataAccessException If a problem occurred.
	 */
	void update(final T entity) throws DataAccessException, ObjectOptimisticLockingFailureException;
	
	/**
	 * Deletes all rows for the entity. Take care with this method as it is not recoverable.
	 * 
	 * @throws DataAccessException If a problem occurred.
	 */
	void deleteAll() throws DataAccessException;
	
	/**
	 * Deletes the entity in the persistence store which matches the primary key value. Returns the 
	 * deleted object if successful.
	 *  
	 * @param id Primary key value for the entity.
	 * @return The object that was successfully deleted. 
	 * @throws ObjectOptimisticLockingFailureException If the entity version no longer matches what 
	 * 			is stored in the persistence store.
	 * @throws DataAccessException If a problem occurred.
	 */
	T delete(final ID id) throws DataAccessException, ObjectOptimisticLockingFailureException;
}
