package gov.va.med.mhv.persistence.dao.hibernate;

import gov.va.med.mhv.foundation.dao.BaseEntityDao;
import gov.va.med.mhv.foundation.model.PersistentObject;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Provides a basic implementation of common functionality required by all entities' Data
 * Access Objects (DAOs).
 * 
 * @param <T>
 *            the type of the entity
 * @param <ID>
 *            the type of the id of the entity
 * 
 */
public class BaseEntityDaoHibernate<T, ID extends Serializable> extends HibernateDaoSupport implements
		BaseEntityDao<T, ID>
{
	private Class<T> persistentClass = null;
	private static final Log logger = LogFactory.getLog(BaseEntityDaoHibernate.class);

	@SuppressWarnings("unchecked")
	public BaseEntityDaoHibernate()
	{
		// Reads T from the direct superclass declaration, so a subclass declared as extending
		// BaseEntityDaoHibernate<Foo, Long> gets Foo. Any other subclass leaves persistentClass
		// null.
		if (this.getClass().getGenericSuperclass() instanceof ParameterizedType
				&& ((ParameterizedType) this.getClass().getGenericSuperclass())
						.getActualTypeArguments().length > 0)
			this.persistentClass = (Class<T>) ((ParameterizedType) this.getClass()
					.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	/**
	 * Explicit-type constructor for use without a parameterized subclass. A null type is rejected
	 * here rather than at the first lookup.
	 */
	public BaseEntityDaoHibernate(Class<T> type)
	{
		if (type == null)
			throw new IllegalArgumentException();
		persistentClass = type;

	}

	@SuppressWarnings("unchecked")
	public T findById(Serializable id)
	{
		if (id == null)
			throw new IllegalArgumentException();
		// Returns null when no row has this id, because get does not throw for a missing row.
		return this.getHibernateTemplate().get(persistentClass, id);
	}

	/**
	 * This method can be used to persist a new, modified, or detached entity.
	 * 
	 * A <code>PersistentObject</code> that already has an id is merged and the merged
	 * instance is returned; any other entity is saved or updated and returned as passed in.
	 * 
	 * @param toSave the entity to persist
	 * @return the persisted entity
	 */

	@SuppressWarnings( { "all" })
	public T save(T toSave)
	{
		if (toSave == null)
			throw new IllegalArgumentException();

		if(toSave instanceof PersistentObject)
		{
			// An id marks an existing or detached entity, so the merged managed copy replaces the
			// argument. Callers must keep the returned instance.
			if (((PersistentObject)toSave).getId() != null)
				toSave = getHibernateTemplate().merge(toSave);
			else
				getHibernateTemplate().saveOrUpdate(toSave);
		}
		else
		{
			logger.info("Attempting to persist an object not of type PersistentObject");
			getHibernateTemplate().saveOrUpdate(toSave);
		}

		return toSave;
	}

	public void update(Object toUpdate)
	{
		getHibernateTemplate().update(toUpdate);
	}

	@SuppressWarnings("unchecked")
	public List<T> findAll()
	{
		return getHibernateTemplate().loadAll(persistentClass);
	}

	public T delete(ID id)
	{
		// Loads the entity first so the deleted instance can be handed back to the caller.
		T result = this.findById(id);
		getHibernateTemplate().delete(result);
		return result;
	}

	public void deleteAll()
	{
		getHibernateTemplate().deleteAll(findAll());
	}

	@SuppressWarnings("all")
	public List findByNamedQueryAndNamedParamLimitResult(final String namedQuery,
			final String[] paramNames, final Object[] paramValues, final int maxResultSize)
	{
		List<T> results = (List<T>) getHibernateTemplate().execute(new HibernateCallback()
		{
			public Object doInHibernate(Session session) throws HibernateException
			{
				Query query = session.getNamedQuery(namedQuery);
				// Without parameter names no query runs, and the caller gets null rather than an
				// empty list.
				if (paramNames != null)
				{
					// Names and values are paired by index, so paramValues must be at least as
					// long as paramNames.
					for (int i = 0, length = paramNames.length; i < length; i++)
						query.setParameter(paramNames[i], paramValues[i]);
					query.setMaxResults(maxResultSize);
					return query.list();
				}
				return null;

			}
		});

		return results;
	}
}
