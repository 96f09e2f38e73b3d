package gov.va.med.mhv.foundation.dao;

/**
 * A marker interface from which all other Dao interfaces should extend. Thi is important for 
 * ensuring the various Dao implementations are each found properly when using Spring's 
 * {@linkplain org.springframework.dao.annotation.PersistenceExceptionTranslationPostProcessor} 
 * 'magic' (i.e., ensuring that Spring creates auto-proxies for all of your Dao classes and 
 * ensures that all persistence exceptions thrown from within Dao clients are translated to the
 * Spring {@link org.springframework.dao.DataAccessException}.
 * <p>
 * Once Spring has created the auto-proxy, any 'helper' classes performing operations against
 * Dao objects and configured to support data exception translation should reflect this behaviour
 * by supporting one or both of the {@link org.springframework.dao.DataAccessException}.
 */
public interface BaseDao {
}
