package gov.va.med.mhv.foundation.dao;

import java.util.List;

/**
 * Dao used for running Dao tests.
 */
public interface TestDao 
{
	/**
	 * Used only for running Dao tests; implementations decide how they bind params into sql.
	 */
	void flush();
	void executeSql(String sql, List params);
}
