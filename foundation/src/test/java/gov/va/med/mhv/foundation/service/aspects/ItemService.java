package gov.va.med.mhv.foundation.service.aspects;

import gov.va.med.mhv.foundation.service.response.BaseServiceResponse;
import gov.va.med.mhv.foundation.service.response.CollectionServiceResponse;

/**
 * A test service: each method inserts an item, then fails or answers as its name says.
 */
public interface ItemService {

	CollectionServiceResponse<String> addThenFailInDatabase(String name);

	BaseServiceResponse addThenFail(String name);

	BaseServiceResponse addWithError(String name);

	BaseServiceResponse add(String name);

	String addThenFailPlain(String name);
}
