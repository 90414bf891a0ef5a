/*
 * Connects the ARdiffImports operations to the Java rdiff classes: signature, delta and patch
 * creation hand files built from the handlers' paths to RdiffSignature, RdiffDelta or RdiffPatch.
 * Each method returns 0 when that work returns normally and 100 when it catches an exception,
 * which it neither rethrows nor logs. The open methods store a stream as the handler's id, and
 * closeFile later closes it.
 */
package com.obsadex.common.rdiff.rdiffjava;

import com.obsadex.common.io.FileHandler;
import com.obsadex.common.rdiff.ARdiffImports;
import com.obsadex.common.rdiff.md4.MD4Provider;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Security;

public final class RdiffImports extends ARdiffImports
{
    public RdiffImports() {
        super();
		
        // Security.addProvider leaves the provider list unchanged when a provider of the same name
        // is already installed, so constructing this class again does not register MD4 twice.
        Security.addProvider( new MD4Provider());
    }
    
	@Override
	public int openFileRead(FileHandler fileHandler)
	{
		int result = 100;
		
		try
		{
			fileHandler.setId( new FileInputStream( fileHandler.getPath() ) );
			
			result = 0;
		}
		catch (Exception e)
		{
		}
		
		return result;
	}

	@Override
	public int openFileWrite(FileHandler fileHandler)
	{
		int result = 100;
		
		try
		{
			fileHandler.setId( new FileOutputStream( fileHandler.getPath() ) );
			
			result = 0;
		}
		catch (Exception e)
		{
		}
		
		return result;
	}

	@Override
	public int closeFile(FileHandler fileHandler)
	{
		int result = 100;
		
		try
		{
			// A null id counts as success; an id that is not Closeable throws ClassCastException,
			// which is caught and returned as 100.
			Closeable closeable = (Closeable)fileHandler.getId();
			if ( null != closeable )
			{
				closeable.close();
			}
			
			result = 0;
		}
		catch (Exception e)
		{
		}
		
		return result;
	}
	
	@Override
	public int createSignature(FileHandler sourceHandler, FileHandler signatureHandler)
	{
		int result = 100;
		
		try
		{
			// Only IOException is caught here, so runtime exceptions from signature generation
			// reach the caller.
			RdiffSignature.generateSignature(new File(sourceHandler.getPath()), new File(signatureHandler.getPath()));
			
			result = 0;
		}
		catch (IOException e )
		{
		}
		
		return result;
	}

	@Override
	public int createDelta(FileHandler signatureHandler, FileHandler sourceHandler, FileHandler deltaHandler)
	{
		int result = 100;
		
		try
		{
			RdiffDelta.generateDelta(new File(signatureHandler.getPath()), new File(sourceHandler.getPath()), new File(deltaHandler.getPath()));
			
			result = 0;
		}
		catch (IOException | IllegalArgumentException e)
		{
		}
		
		return result;
	}

	@Override
	public int createPatch(FileHandler sourceHandler, FileHandler deltaHandler, FileHandler patchHandler) 
	{
		int result = 100;
		
		try
		{
			RdiffPatch.applyPatch(new File(sourceHandler.getPath()), new File(deltaHandler.getPath()), new File(patchHandler.getPath()));
			
			result = 0;
		}
		catch (IOException | IllegalArgumentException e)
		{
		}

		return result;
	}
}
