/*
 * Around advice for service methods that turns a RuntimeException into an error response instead
 * of letting it escape. It runs the target method. On failure it builds a fresh instance of the
 * method's declared return type by reflection, lets the injected ExceptionMessageTranslator write
 * the exception into that response, and marks the current Spring transaction rollback-only. Any
 * returned BaseServiceResponse that carries error messages also triggers rollback, so a service
 * that reports errors without throwing still rolls back. If no response object can be built, the
 * original exception is rethrown.
 */
package gov.va.med.mhv.foundation.service.aspects;

import gov.va.med.mhv.foundation.service.response.BaseServiceResponse;
import gov.va.med.mhv.foundation.service.response.messages.translation.ExceptionMessageTranslator;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.Ordered;
import org.springframework.transaction.NoTransactionException;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 *
 * Aspect needed in order to catch all runtime exceptions in business services
 * and process them accordingly.
 *
 * This aspect does not attach to any annotation, therefore it must be explicitly
 * define in applicationContext services aspect pointcuts.
 *
 */
public class ServiceExceptionHandler implements Ordered {

    private static final Log logger = LogFactory.getLog(ServiceExceptionHandler.class); 
    
    /**
     * Injected through the setter. It must be set before any intercepted method throws, because it
     * is used without a null check.
     */
    private ExceptionMessageTranslator exceptionMessageTranslator = null;

    /*
     * This method around interceptor will capture all runtime exceptions thrown within the
     * business service it will then populate the add those messages to the service response
     * object.
     */
    public Object interceptServiceExceptions(ProceedingJoinPoint pjp) throws Throwable {

    	if(logger.isDebugEnabled()){
            logger.debug("About to execute ServiceExceptionHandler.interceptServiceExceptions");
            logger.debug("Target class: " + pjp.getTarget().getClass());
            logger.debug("Signature: " + pjp.getSignature().getName());
    	}

        Object retVal = null;
        try
        {
            // Only RuntimeException is caught. Checked exceptions and Errors from the target pass
            // through unchanged.
            retVal = pjp.proceed();
        }
        catch(RuntimeException e)
        {
            logger.error("ServiceExceptionHandler Exception encountered, attempting to add to error queue", e);

            // This is null for void methods, for return types that are not responses, for abstract
            // types and for types without an accessible no-argument constructor.
            retVal = getReturnObjectInstance(pjp);

            if(retVal == null)
            {
                logger.error("ReturnObjectInstance could not be created, propogating runtime exception.");
            	// Rethrows the same exception object, so callers see exactly what the service
            	// threw.
            	throw e;
            }else{
            	
                if(logger.isDebugEnabled()){
                    logger.debug("Translating exception");
            	}
            	
            	// Translates exception to message
            	getExceptionMessageTranslator().translateException((BaseServiceResponse) retVal, e);
            	
                if(logger.isDebugEnabled()){
                    logger.debug("Done translating exception");
            	}
            	
            	try{
                    if(logger.isDebugEnabled()){
                        logger.debug("Attempting to rollback encapsulating transactions if possible");
                	}
                    // currentTransactionStatus throws NoTransactionException when no transaction
                    // is bound to the thread. That case is only logged, so the error response is
                    // still returned.
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    if(logger.isDebugEnabled()){
                        logger.debug("Set rollback to true");
                	}
                }catch(NoTransactionException x){
                    if(logger.isDebugEnabled()){
                        logger.debug("No transactions exist");
                	}
                }
            }
        }

    	// Always verify for service errors
    	if(
    	 retVal != null &&
    	 retVal.getClass() != null &&
    	 BaseServiceResponse.class.isAssignableFrom(retVal.getClass()) &&
    	 ((BaseServiceResponse)retVal).getMessages().hasErrorMessages()
    	  ){
        	// Reached for normal returns and also for a response built from a caught exception. In
        	// the second case the rollback flag is simply set again.
        	try{
                if(logger.isDebugEnabled()){
                    logger.debug("Attempting to rollback encapsulating transactions if possible");
            	}
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                if(logger.isDebugEnabled()){
                    logger.debug("Set rollback to true");
            	}
            }catch(NoTransactionException x){
                if(logger.isDebugEnabled()){
                    logger.debug("No transactions exist");
            	}
            }    		
    	}
    	
        
        if(logger.isDebugEnabled()){
        	logger.debug("Done executing ServiceExceptionHandler.interceptServiceExceptions");
    	}
        
        return retVal;
    }

    /**
     * Each failure path logs the reason and returns null instead of throwing. Example: a method
     * declared void yields void.class, which is not assignable to BaseServiceResponse, so null
     * comes back and the caller rethrows the original exception.
     */
    private BaseServiceResponse getReturnObjectInstance(ProceedingJoinPoint pjp){
    	
    	BaseServiceResponse result = null;
    	
    	Signature sig = pjp.getSignature();
    	
    	if(sig instanceof MethodSignature ){
    		Method method = ((MethodSignature)sig).getMethod();
    		
    		if(method != null && method.getReturnType() != null){
    			// Check if returnType extends BaseServiceResponse if so create instance
    			
    			Class returnTypeClass = method.getReturnType();
    			
    			// Instantiate return value
    			try{  
    			
    				if(BaseServiceResponse.class.isAssignableFrom(returnTypeClass)){
    					// Class.newInstance calls the no-argument constructor. An abstract type
    					// raises InstantiationException and an inaccessible constructor raises
    					// IllegalAccessException, and both are caught below.
    					result = (BaseServiceResponse)returnTypeClass.newInstance();
    				}else{
    					logger.error("Method return type does not inherit from BaseServiceResponse and cannot be utilized by this Aspect, please verify AOP configuration");
    				}
    				
    			}catch(IllegalAccessException e){
    				logger.error("Illegal access exception instantiating return type, verify ServiceExceptionHandler AOP interception configuration", e);
    			}catch(InstantiationException e){
    				logger.error("Instantiation access exception instantiating return type, verify ServiceExceptionHandler AOP interception configuration", e);
    			}
    			
    		}else{
    			logger.error("Method or return type was null, verify ServiceExceptionHandler AOP interception configuration");
    		}
    		
    	}else{
    		logger.error("Join Point is not a method signature, verify ServiceExceptionHandler AOP interception configuration");
    	}
    	
    	return result;
    }

	public ExceptionMessageTranslator getExceptionMessageTranslator() {
		return exceptionMessageTranslator;
	}

	public void setExceptionMessageTranslator(
			ExceptionMessageTranslator exceptionMessageTranslator) {
		this.exceptionMessageTranslator = exceptionMessageTranslator;
	}

	/**
	 * Spring sorts ordered advice by this value, with lower values taking precedence. Where this
	 * aspect runs relative to other advice, such as transaction advice, depends on their order
	 * values.
	 */
	public int getOrder() {
		return 100;
	}
    
}
