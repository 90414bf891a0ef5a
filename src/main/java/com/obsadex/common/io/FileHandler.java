package com.obsadex.common.io;

/**
 * Pairs a fixed path with an id the caller assigns; the id starts null.
 */
public final class FileHandler 
{
	private Object id;
	private final String path;
	
	
	public FileHandler(String path){
		this.path = path;
	}
	
	public String getPath(){
		return path;
	}
	
	public void setId(Object id){
		this.id = id;
	}
	
	public Object getId(){
		return id;
	}
	

}
