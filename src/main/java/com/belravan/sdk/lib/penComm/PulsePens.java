package com.belravan.sdk.lib.penComm;

import com.belravan.sdk.lib.penComm.interop.PenAPI;
import com.belravan.sdk.lib.penComm.interop.PenCore;
import com.belravan.sdk.lib.penComm.interop.PenDebug;
import com.belravan.sdk.lib.penComm.interop.PenLocate;
import com.belravan.sdk.lib.penComm.interop.PulseExceptions.SdkException;
import com.belravan.sdk.lib.penComm.interop.type.PenEventCallback;
import com.belravan.sdk.lib.penComm.interop.type.PenEventTypes;
import com.belravan.sdk.lib.penComm.interop.type.PenHandle;
import com.belravan.sdk.lib.penComm.interop.type.PenStateTypes;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

public class PulsePens {
	
	/**
	 * Loaded during class initialization, so a missing bundle fails the class load before the
	 * static block below runs.
	 */
	private static final ResourceBundle PENCOMM_PROP = ResourceBundle.getBundle("com.belravan.sdk.lib.penComm.penCommProp");
	private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
	
	//fields from penCommProp.properties. Must be same names in property file.
	private static final String PRO_WIN_VERSION = "penComm.win.version";
	private static final String PRO_MAC_VERSION = "penComm.mac.version";
	private static final String PRO_WIN_FILENAME = "penComm.win.fileName";
	private static final String PRO_MAC_FILENAME = "penComm.mac.fileName";
	private static final String PRO_LIB_FOLDER = "penComm.folderName";
	
	private List<PulsePen> penList = new ArrayList<PulsePen>();
	
	private boolean isLoaded = false;
	
	private List<PulsePenChangeCallback> attachNormalCBs = new CopyOnWriteArrayList<PulsePenChangeCallback>();
	private List<PulsePenChangeCallback> attachDfuCBs = new CopyOnWriteArrayList<PulsePenChangeCallback>();
	private List<PulsePenChangeCallback> detachNormalCBs = new CopyOnWriteArrayList<PulsePenChangeCallback>();
	private List<PulsePenChangeCallback> detachDfuCBs = new CopyOnWriteArrayList<PulsePenChangeCallback>();
	private List<PulsePenChangeCallback> detachUnknownCBs = new CopyOnWriteArrayList<PulsePenChangeCallback>();
	
	/**
	 * Get value from property file
	 * @param key
	 * @return
	 */
	public static String getPenCommProp(String key) {
		return PENCOMM_PROP.getString(key);
	}
	
	/**
	 * Copies a resource into the given folder unless it is already there
	 * @throws IOException
	 */
	public static void extractResourceFile(URL url, String destFolder) throws IOException {
		File tmp = new File(url.getFile());
		
		//make folder in temp dir
		File folder = new File(destFolder);
		// The mkdir result is ignored. If the folder can't be made, the FileOutputStream below
		// throws instead.
		folder.mkdir();
		
		//copy file to temp dir
		File dest = new File(destFolder, tmp.getName());
		
		//if the file exists don't bother copying it again
		if(dest.exists()) {
			return;
		}
		
		FileOutputStream fos = new FileOutputStream(dest);
		InputStream is = url.openStream();
		
		//write data until end of file is received
		byte[] data = new byte[4096];
		int ct = 0;
		
		// read returns -1 at end of stream. A 0-byte read writes nothing and the loop goes on.
		while((ct=is.read(data)) >= 0) {
			fos.write(data, 0, ct);
		}
		
		// The streams are closed only on success. An IOException while copying leaves both open.
		is.close();
		fos.close();
	}
	
	/**
	 * Extracts the needed library and sets the path
	 * @throws IOException
	 */
	private static void extractLibrary() throws IOException {
		String osName = System.getProperty("os.name").toLowerCase();
		//in case osName fails because it doesn't expect OS X 
		String fileSeparator = System.getProperty("file.separator");
		
		boolean isWin = false;
		
		// OS X is checked first because "mac os x" does not contain "win". "Darwin" would match
		// "win", though.
		if(osName.contains("os x")) {
			isWin = false;
		}else if(osName.contains("win")) {
			isWin = true;
		}else if(fileSeparator.equals("\\")) {
			isWin = true;
		}else {
			isWin = false;
		}
		
		//get prefix of the folder where files will be
		//get name of resource
		String folderPrefix = "";
		String resName = "";
		if(isWin) {
			// For example, folder "pc" with version "1.2" gives the prefix "pc_1.2_", and
			// createTempDirectory adds a random suffix after it.
			folderPrefix = getPenCommProp(PRO_LIB_FOLDER) + "_" + getPenCommProp(PRO_WIN_VERSION) + "_";
			resName = getPenCommProp(PRO_WIN_FILENAME);
		}else {
			folderPrefix = getPenCommProp(PRO_LIB_FOLDER) + "_" + getPenCommProp(PRO_MAC_VERSION) + "_";
			resName = getPenCommProp(PRO_MAC_FILENAME);
		}
		
		//check if the class exists
		URL url = PulsePens.class.getResource(resName);
		
		//class doesn't exist return where to look on path
		if(url == null) {
			// With no bundled library, no search path is added and JNA falls back to its default
			// lookup.
			return;
		}
		
		//make a new folder in temp dir that only the current user can access
		File destFolder = Files.createTempDirectory(new File(TEMP_DIR).toPath(), folderPrefix).toFile();
		String destFolderPath = destFolder.getAbsolutePath();
		// deleteOnExit deletes in reverse order of registration, so the file registered next is
		// deleted before its folder, which must be empty to be removed.
		destFolder.deleteOnExit();
		new File(destFolder, new File(url.getFile()).getName()).deleteOnExit();
		
		//copy resource in correct folder
		extractResourceFile(url, destFolderPath);
		
		//add the location for JNA to look
		NativeLibrary.addSearchPath(PenAPI.NATIVE_LIB, destFolderPath);
	}
	
	/**
	 * Returns the shared instance of PulsePens, configuring logging when it is first created
	 * @param logging
	 */
	public static synchronized PulsePens getInstance(boolean logging, String logPath) {
		if(instance == null) {
			// The logging arguments take effect only on the first creation. Later calls get the
			// existing instance unchanged.
			instance = new PulsePens(logging, logPath);
		}
		
		return instance;
	}
	
	public static synchronized PulsePens getInstance() {
		if(instance == null) {
			instance = new PulsePens();
		}
		
		return instance;
	}
	
	private void runCallbacks(List<PulsePenChangeCallback> listCBs, PulsePen pen) {
		for(PulsePenChangeCallback cb : listCBs) {
			cb.callback(pen);
		}
	}
	
	/**
	 * destrys PulsePens instance and calls DeInit on the PenCore
	 */
	public void destroy() {
		synchronized(this) {
			if(isLoaded) {
				isLoaded = false;
				
				try {
					// instance is cleared only when deinit succeeds. On failure, getInstance keeps
					// returning this unloaded object.
					PenCore.libraryDeInit();
					
					instance = null;
				} catch (SdkException e) {
					e.printStackTrace();
				}
			}
		}
	}

	//extracts the native library when the class is loaded
	static {
		//extract the library and set it's path
		try {
			extractLibrary();
			
			//check for saftey
			Native.setProtected(true);			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void initialize() {
		synchronized(this) {
			// Set before init runs, so it stays true even when libraryInit throws, and destroy
			// will still call deinit.
			isLoaded=true;
			
			try {
				// The callback is registered before init so that attach events raised while
				// initializing are not lost.
				PenCore.registerEventCallback(penEventCallback, null);
				PenCore.libraryInit();
			} catch (SdkException ex) {
				System.out.println(ex.getMessage());
			}
			
		}
	}
	
	private static PulsePens	instance = null;
	
	private PulsePens() {		
		initialize();
	}
	
	private PulsePens(boolean enableDebug, String logPath) {
		try {
			PenDebug.configureLogging(enableDebug, logPath);
		} catch (SdkException e) {
			e.printStackTrace();
		}
		
		initialize();
	}
	
	/**
	 * Runs on the native library's event thread. The callback lists are copy-on-write, so a
	 * listener may be added or removed while events fire.
	 */
	private final PenEventCallback penEventCallback = new PenEventCallback() {
		@Override
		public void callback(PenHandle penHandle, PenEventTypes msgId, int dataSize, Pointer cbData, Object userData) {

			//pen attached
			if(msgId == PenEventTypes.PenEventAttached) {				
				// For both event kinds, the first int of cbData holds the pen state.
				PenStateTypes penState = PenStateTypes.newEnum(cbData.getInt(0));
				
				PulsePen pen = null;
				try {
					// A pen whose PulsePen construction fails is left out of penList and no attach
					// callback fires for it.
					pen = new PulsePen(penHandle);
				} catch (SdkException e) {
					e.printStackTrace();
				}
				
				if(pen != null) {
					synchronized(penList) {
						penList.add(pen);
					}

					if(penState == PenStateTypes.PenStateNormal) {
						runCallbacks(attachNormalCBs, pen);
					}else {
						runCallbacks(attachDfuCBs, pen);
					}
				}
			}else if(msgId == PenEventTypes.PenEventDetached) {
				PenStateTypes penState = PenStateTypes.newEnum(cbData.getInt(0));

				// Can be null for a pen that never made it into penList. Detach callbacks still
				// run and receive null.
				PulsePen penToRemove = getPenByPenHandle(penHandle);
				
				if(penState == PenStateTypes.PenStateNormal) {
					// Callbacks run before removal, so during a detach callback the pen can still
					// be found by getPenByPenHandle.
					runCallbacks(detachNormalCBs, penToRemove);
				}else if(penState == PenStateTypes.PenStateDfuDetach ||
						 penState == PenStateTypes.PenStateDfu ||
						 penState == PenStateTypes.PenStateDfuDownload) {
					runCallbacks(detachDfuCBs, penToRemove);
				}
				else {
					runCallbacks(detachUnknownCBs, penToRemove);
				}
				
				if(penToRemove != null) {
					synchronized(penList) {
						penList.remove(penToRemove);
					}
				}
			}
		}
	};
	
	public void addAttachNormalCallback(PulsePenChangeCallback cb) {
		attachNormalCBs.add(cb);
	}
	
	public void removeAttachNormalCallback(PulsePenChangeCallback cb) {
		attachNormalCBs.remove(cb);
	}
	
	public void addAttachDfuCallback(PulsePenChangeCallback cb) {
		attachDfuCBs.add(cb);
	}
	
	public void removeAttachDfuCallback(PulsePenChangeCallback cb) {
		attachDfuCBs.remove(cb);
	}
	
	public void addDetachNormalCallback(PulsePenChangeCallback cb) {
		detachNormalCBs.add(cb);
	}
	
	public void removeDetachNormalCallback(PulsePenChangeCallback cb) {
		detachNormalCBs.remove(cb);
	}
	
	public void addDetachDfuCallback(PulsePenChangeCallback cb) {
		detachDfuCBs.add(cb);
	}
	
	public void removeDetachDfuCallback(PulsePenChangeCallback cb) {
		detachDfuCBs.remove(cb);
	}
	
	public void addDetachUnknownCallback(PulsePenChangeCallback cb) {
		detachUnknownCBs.add(cb);
	}
	
	public void removeDetachUnknownCallback(PulsePenChangeCallback cb) {
		detachUnknownCBs.remove(cb);
	}
	
	public void find() throws SdkException {
		PenCore.findPulse();
	}
	
	public String getVesion() throws SdkException {
		return PenDebug.getSdkVersion();
	}
	
	public String getServiceVesion() throws SdkException {
		return PenDebug.getServiceVersion();
	}
	
	public int getPenCount() throws SdkException {
		return PenLocate.getPenCount();
	}
	
	public List<PenHandle> getPenHandles() throws SdkException {
		return PenLocate.getPenHandles();
	}
	
	/**
	 * Get the avaliable pens
	 * @return a List of PulsePen objects
	 */
	public List<PulsePen> getPenList() {
		//return read-only copy of the list
		synchronized(penList) {
			// A copy, so iterating it can't clash with attach and detach events.
			return Collections.unmodifiableList(new ArrayList<PulsePen>(penList));
		}
	}
	
	public boolean logEvent(String category, String message) throws SdkException {
		return PenDebug.logEvent(category, message);
	}
	
	public PulsePen getPenByPenHandle(PenHandle penHandle) {
		synchronized(penList) {
			if(penList != null) {
				for(int x = 0; x < penList.size(); x++) {
					PulsePen pen = penList.get(x);
					
					if(pen.getPenHandle().equals(penHandle)) {
						return pen;
					}
				}
			}else {
				return null;
			}

			return null;
		}
	}
	
	public PulsePen getPenByID(long penID) {
		synchronized(penList) {
			if(penList != null) {
				for(int x = 0; x < penList.size(); x++) {
					PulsePen pen = penList.get(x);
					
					try {
						// getPenId may query the pen. A pen that throws is logged and skipped, and
						// the search goes on.
						if(pen.getPenId() == penID) {
							return pen;
						}
					} catch (SdkException e) {
						e.printStackTrace();
					}
				}
			}else {
				return null;
			}
			return null;
		}
	}
}
