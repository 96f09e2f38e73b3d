/*
 * Gives test code two direct database operations through the Spring Hibernate template: flushing
 * pending session changes, and running one parameterized SQL statement on the session's own JDBC
 * connection. executeSql binds the list elements to placeholders in list order, starting at
 * position 1, then runs the statement with executeUpdate.
 */
package gov.va.med.mhv.persistence.dao.hibernate;

import gov.va.med.mhv.foundation.dao.TestDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Extension of HibernateDaoSupport that adds additional methods for specific test case support.
 *
 */
public class TestDaoImpl extends HibernateDaoSupport implements TestDao
{
	
	public void flush()
	{
		getHibernateTemplate().flush();
	}
	
	public void executeSql(final String sql, final List paramList)
	{
		getHibernateTemplate().execute(new HibernateCallback()
		{
			public Object doInHibernate(Session session) throws HibernateException
			{
				Connection c = null;
				PreparedStatement ps = null;
				try
				{
					c = session.connection();
					ps = c.prepareStatement(sql);
					int pos = 1;
					// A null paramList binds nothing, so the SQL must then contain no
					// placeholders.
					Iterator i = ( paramList != null ) ? paramList.iterator() : Collections.EMPTY_LIST.iterator();
					for (; i.hasNext(); )
					{
						Object param = i.next();
						ps.setObject(pos++, param);
					}
					ps.executeUpdate();
					ps.close();	
				}
				catch (SQLException ex) {
					if (c != null) {
						try
						{
							// Rollback errors are only printed so that the original SQLException
							// is the one wrapped and rethrown.
							c.rollback();
						}
						catch (SQLException ignore)
						{
							System.err.println(ignore);
						}
					}
					throw new HibernateException(ex);
				}
				finally {
					// Closes the statement and the connection on success and on failure.
					if (ps != null) {
						try
						{
							ps.close();
						}
						catch (SQLException ignore)
						{
							System.err.println(ignore);
						}
					}
					// The connection is closed in every outcome, including after a rollback.
					if (c != null) {
						try
						{
							c.close();
						}
						catch (SQLException ignore)
						{
							System.err.println(ignore);
						}
					}
				}
				return null;
			}
		});
		
	}

}
