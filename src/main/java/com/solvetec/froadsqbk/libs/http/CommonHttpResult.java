/*
 * Pairs a request result of any type with a flag that says whether the request should be retried;
 * the no-argument constructor leaves the flag false and the result null, and both fields can be
 * reached from the same package.
 */
package com.solvetec.froadsqbk.libs.http;

public class CommonHttpResult {

	/*
	 * 是否需要重试
	 */
    boolean requireRetry;
    
    /*
     * 结果
     */
    Object resultData;
    
    public CommonHttpResult(boolean isRequireRetry, Object result){
    	this.requireRetry = isRequireRetry;
    	resultData = result;
    }
    
    public CommonHttpResult(){
    }
    
	public boolean isRequireRetry() {
		return requireRetry;
	}
	public void setRequireRetry(boolean requireRetry) {
		this.requireRetry = requireRetry;
	}
	public Object getResultData() {
		return resultData;
	}
	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}
}
