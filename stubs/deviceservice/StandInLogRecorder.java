package stubs.deviceservice;

import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.logrecorder.LogRecorder$Stub;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * STAND-IN for the device service's log recorder. getStatus is 1 while recording and 0 when not;
 * open/close return 0 when they change the state and -1 when it already was so. The log file is
 * logrecorder/recorder.log under the app's files dir; each open and close writes a line to it.
 */
public class StandInLogRecorder extends LogRecorder$Stub {
	private final StandInDeviceService service;
	public boolean recording;

	StandInLogRecorder(StandInDeviceService service) {
		this.service = service;
	}

	public File logFile() {
		return new File(new File(service.app.getFilesDir(), "logrecorder"), "recorder.log");
	}

	private int note(String line) {
		File file = logFile();
		file.getParentFile().mkdirs();
		try {
			FileWriter w = new FileWriter(file, true);
			try {
				w.write(System.currentTimeMillis() + " " + line + "\n");
			} finally {
				w.close();
			}
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Override
	public int getStatus() throws RemoteException {
		return recording ? 1 : 0;
	}

	@Override
	public int openRecorder() throws RemoteException {
		if (recording) {
			return -1;
		}
		int ret = note("recorder opened");
		recording = ret == 0;
		return ret;
	}

	@Override
	public int closeRecorder() throws RemoteException {
		if (!recording) {
			return -1;
		}
		recording = false;
		return note("recorder closed");
	}

	@Override
	public String getLogFilePath() throws RemoteException {
		return logFile().getAbsolutePath();
	}
}
