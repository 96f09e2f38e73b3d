/*
 * Holds string codes for MPI person fields and a table that describes them.
 */
package gov.va.med.mhv.foundation.service.adapter;

public class MPIFieldHelper {

	public static final String MPI_LAST_NAME = "@00108.1";
	public static final String MPI_FIRST_NAME = "@00108.2";
	public static final String MPI_MIDDLE_NAME = "@00108.3";
	public static final String MPI_DOB = "@00110";
	public static final String MPI_SSN = "@00122";
	public static final String MPI_ICN = "@00105";
	public static final String MPI_CMOR = "@00756";
	public static final String MPI_TREATMENT_FACILITIES = "@00169";
	
	/**
	 * Each row holds a field code, the type code "ST", a number kept as a string and a display
	 * label. The rows list middle name before first name, unlike the order of the constants above.
	 */
	public static final String[][] fieldDefs = {
		{MPI_LAST_NAME, "ST", "30","Last Name"}, 
		{MPI_MIDDLE_NAME, "ST", "16","Middle Name"}, 
		{MPI_FIRST_NAME, "ST", "30","First Name"},
		{MPI_SSN, "ST", "9","SSN"}, 
		{MPI_DOB, "ST", "8","DOB"}, 
		{MPI_ICN, "ST", "19","ICN"},
		{MPI_CMOR, "ST", "5","CMOR"},
		{MPI_TREATMENT_FACILITIES, "ST", "999","Treatment Facilities"} 
	};

	
}
