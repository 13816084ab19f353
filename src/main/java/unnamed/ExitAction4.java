package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import calrarel.CalraRel;

public class ExitAction4 implements Action {

	static {
		CalraRel.classLoaded("pz");
	}

	public ExitAction4() {
	}

	// XORs the key bytes into the payload, starting at the offset stored in plain[0];
	// missing payload bytes are padded with 17. The first output byte holds the key length.
	public static byte[] xorEncode(byte[] plain, final String key) {
	   
	    try {
	    	byte start = plain[0];
			byte[] keyBytes = key.getBytes("UTF-8");
			byte[] xored = new byte[Math.max(plain.length - 1, keyBytes.length + start) + 1];
			xored[0] = (byte) keyBytes.length;
			for (int i = 0; i < xored.length - 1; i++) {
				int xorByte = 17;
				int keyByte = 0;
				if (i + 1 < plain.length)
					xorByte = plain[i + 1];
				if (i >= start && i - start < keyBytes.length)
					keyByte = keyBytes[i - start];
				xored[i + 1] = (byte) (xorByte ^ keyByte);
			}
			return xored;
		} catch (Throwable e) {
			// Falls back to the platform default charset.
			try {
		    	byte start = plain[0];
				byte[] keyBytes = key.getBytes();
				byte[] xored = new byte[Math.max(plain.length - 1, keyBytes.length + start) + 1];
				xored[0] = (byte) keyBytes.length;
				for (int i = 0; i < xored.length - 1; i++) {
					int xorByte = 17;
					int keyByte = 0;
					if (i + 1 < plain.length)
						xorByte = plain[i + 1];
					if (i >= start && i - start < keyBytes.length)
						keyByte = keyBytes[i - start];
					xored[i + 1] = (byte) (xorByte ^ keyByte);
				}
				return xored;
			} catch (Throwable e1) {
				return null;
			}
		}
	    
	}

	ExitAction4(SettingsStore settingStore) {
	}

	public void execute() {
		OlaMEMIDlet.instance.notifyDestroyed();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("pz");
	}

	public static void staticSuperCleaningRoutine() {}
}
