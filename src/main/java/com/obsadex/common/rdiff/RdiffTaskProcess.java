/*
 * Runs an external rdiff program as a child process with the command's arguments and turns the
 * outcome into an RdiffCommandResult. runTask builds the argument array, starts the process and
 * reads its error stream to end, keeping only the last line. It then waits for exit; any exception
 * is collected and its message becomes the failure text. The started and exited flags are shared
 * with releaseResources, which destroys the process only when it started but was not seen to exit.
 */
package com.obsadex.common.rdiff;

import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.utils.Log;
import com.obsadex.common.utils.Stream;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class RdiffTaskProcess extends ARdiffTask
{
	// Fields
	private String  rdiffPath;
	private Process process;
	private boolean processHasStarted;
	private boolean processHasExited;

	// Constructors
	public RdiffTaskProcess(String rdiffPath, ARdiffCommand command)
	{
		super(command);

		this.rdiffPath        = rdiffPath;
		this.processHasStarted = false;
		this.processHasExited = false;
	}

	// Methods
	@Override
	protected RdiffCommandResult runTask()
	{
		ExceptionCollecter<Exception> _ec                   = new ExceptionCollecter<Exception>();

		//	Read the error of the process
		String                        _error                = null;
		InputStream                   _err                  = null;
		InputStreamReader             _errR                 = null;
		BufferedReader                _errB                 = null;

		// Execute the command
		try
		{
			// Normalize the command
			String[] _cmd = new String[command.getArguments().length + 1];
			// Without a configured path the bare name "rdiff" is used, so the operating system
			// resolves the program.
			_cmd[0]       = this.rdiffPath == null ? "rdiff" : this.rdiffPath;
			// Arguments shift one slot right, e.g. {"signature","a","b"} becomes
			// {"rdiff","signature","a","b"}.
			System.arraycopy(command.getArguments(), 0, _cmd, 1, _cmd.length - 1);

			process                = new ProcessBuilder(_cmd).start();
			processHasStarted      = true;

			_err                   = process.getErrorStream();
			_errR                  = new InputStreamReader(_err);
			_errB                  = new BufferedReader(_errR);

			// Keep only the last line written to the error stream
			String _errS;
			while ((_errS = _errB.readLine()) != null)
			{
				_error             = _errS;
			}

			// The exit value read for the result is only valid after this wait returns.
			process.waitFor();
			processHasExited       = true;
		}
		catch (Exception ex)
		{
			_ec.add(ex);
		}
		finally
		{
			// Runs on success and failure; whatever each close returns goes into the collector
			// checked for the result.
			_ec.add(Stream.close(_errB, true, true))
			   .add(Stream.close(_errR, true, true))
			   .add(Stream.close(_err, true, true))
			   ;
		}

		// Deduct result
		return _ec.notEmpty() ? new RdiffCommandResult(false, _ec.getFirst().getMessage())
				              : new RdiffCommandResult(process.exitValue() == 0, _error);
	}

	@Override
	protected void releaseResources()
	{
		// Covers a task that failed or was interrupted between start and waitFor.
		if (processHasStarted && !processHasExited)
		{
			try                { process.destroy();                              }
			catch (Exception e) { Log.getCurrent().error("Unable to stop process: " + e.getMessage()); }
		}
	}
}
