/*
 * Carries an outcome as three integer codes (module, function, error) with an optional message,
 * exception details and nested result, and converts the three codes to a compact string and back.
 * Gson writes the exposed fields under capitalized names, while the code string is not stored but
 * rebuilt by getErrorCode.
 */
package com.obsadex.common.diagnostics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public final class SystemResult {

	// Error code: module type, 'F', function type, 'E', error type
	private final static String ERROR_CODE_FORMAT = "%1$02dF%2$04dE%3$04d";

	@SerializedName("ModuleType")
	@Expose
	private int moduleType;

	@SerializedName("FunctionType")
	@Expose
	private int functionType;

	@SerializedName("ErrorType")
	@Expose
	private int errorType;

	@SerializedName("ErrorId")
	@Expose
	private String errorId;

	@SerializedName("ErrorMessage")
	@Expose
	private String errorMessage;

	@SerializedName("ExceptionInfo")
	@Expose
	private ExceptionInfo exceptionInfo;

	@SerializedName("SourceResult")
	@Expose
	private SystemResult sourceResult;

	/**
	 * Rebuilds only the three codes, leaving message, exception info and source result null and
	 * drawing a fresh errorId.
	 */
	public static SystemResult parse(String errorCode) {
		
		// Splitting on either letter turns 60F0000E1000 into 60, 0000 and 1000, which parseInt
		// reads as 60, 0 and 1000. Input lacking either letter throws
		// ArrayIndexOutOfBoundsException, and non-digit parts throw NumberFormatException.
		String[] _values = errorCode.split("[FE]");
		int _moduleType = Integer.parseInt(_values[0]);
		int _functionType = Integer.parseInt(_values[1]);
		int _errorType = Integer.parseInt(_values[2]);
		
		SystemResult _result = new SystemResult(_moduleType, _functionType, _errorType);
		
		return _result;
	}

	public SystemResult(int moduleType, int functionType, int errorType, String errorMessage,
			ExceptionInfo exceptionInfo, SystemResult sourceResult) {

		this.moduleType = moduleType;
		this.functionType = functionType;
		this.errorType = errorType;
		// Each construction draws a new random UUID, so results with identical codes still get
		// distinct ids.
		this.errorId = UUID.randomUUID().toString();
		this.errorMessage = errorMessage;
		this.exceptionInfo = exceptionInfo;
		this.sourceResult = sourceResult;
	}

	public SystemResult(int moduleType, int functionType, int errorType) {
		this(moduleType, functionType, errorType, null, null, null);
	}

	public SystemResult(int moduleType, int functionType, int errorType, ExceptionInfo exceptionInfo) {
		this(moduleType, functionType, errorType, null, exceptionInfo, null);
	}

	public SystemResult(int moduleType, int functionType, int errorType, String errorMessage) {
		this(moduleType, functionType, errorType, errorMessage, null, null);
	}

	public String getErrorCode() {

		return String.format(ERROR_CODE_FORMAT, moduleType, functionType, errorType);
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public int getFunctionType() {
		return functionType;
	}

	public void setFunctionType(int functionType) {
		this.functionType = functionType;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public String getErrorId() {
		return errorId;
	}

	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public ExceptionInfo getExceptionInfo() {
		return exceptionInfo;
	}

	public void setExceptionInfo(ExceptionInfo exceptionInfo) {
		this.exceptionInfo = exceptionInfo;
	}

	public SystemResult getSourceResult() {
		return sourceResult;
	}

	public void setSourceResult(SystemResult sourceResult) {
		this.sourceResult = sourceResult;
	}

}
