/*
 * Test service in which every method first inserts a row into the item table through a
 * JdbcTemplate, then fails or returns, so ServiceExceptionHandlerTest can check whether the insert
 * was rolled back. The failures are a Spring DataAccessException from inserting into a table that
 * does not exist, a thrown IllegalStateException, or a response carrying an error message.
 */
package gov.va.med.mhv.foundation.service.aspects;

import gov.va.med.mhv.foundation.service.response.BaseServiceResponse;
import gov.va.med.mhv.foundation.service.response.CollectionServiceResponse;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class ItemServiceImpl implements ItemService {

	private final JdbcTemplate jdbc;

	public ItemServiceImpl(DataSource dataSource) {
		this.jdbc = new JdbcTemplate(dataSource);
	}

	private void insert(String name) {
		this.jdbc.update("insert into item (name) values (?)", name);
	}

	public CollectionServiceResponse<String> addThenFailInDatabase(String name) {
		insert(name);
		this.jdbc.update("insert into no_such_table (name) values (?)", name);
		return new CollectionServiceResponse<String>();
	}

	public BaseServiceResponse addThenFail(String name) {
		insert(name);
		throw new IllegalStateException("boom");
	}

	public BaseServiceResponse addWithError(String name) {
		insert(name);
		BaseServiceResponse response = new BaseServiceResponse();
		response.addError("name.taken");
		return response;
	}

	public BaseServiceResponse add(String name) {
		insert(name);
		return new BaseServiceResponse();
	}

	public String addThenFailPlain(String name) {
		insert(name);
		throw new IllegalStateException("boom");
	}
}
