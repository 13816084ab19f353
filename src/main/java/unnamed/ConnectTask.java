package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import calrarel.CalraRel;

public final class ConnectTask implements Runnable {

	static {
		CalraRel.classLoaded("ae");
	}

	public ConnectTask(BrowserCanvas browser, String addressText,
			String messageText, boolean showResult) {
		address = null;
		body = null;
		callback = null;
		showSuccess = false;

		callback = browser;
		showSuccess = showResult;

		StringBuffer sb = new StringBuffer();

		if (addressText != null) {
			for (int i = 0; i < addressText.length(); i++)
				if (Character.isDigit(addressText.charAt(i))
						|| addressText.charAt(i) == '+' && i == 0)
					sb.append(addressText.charAt(i));

		}

		address = "sms://" + sb.toString();
		body = messageText;
	}

	public final void run() {
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open(address);

			TextMessage message = (TextMessage) connection
					.newMessage("text");

			message.setPayloadText(body);

			connection.send(message);

			// showSuccess picks which success notice appears; every failure, including a bad cast
			// or a failed open, reaches the catch and shows the failure notice instead.
			callback.showNotice(
					-1,
					showSuccess ? AppState.getVersionString(71)
							: AppState.getVersionString(106), "SMS");
		} catch (Throwable t) {
			callback.showNotice(-1, AppState.getVersionString(72), "SMS");
		} finally {
			AppState.closeQuietly(connection);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ae");
	}

	public static void staticSuperCleaningRoutine() {
	}

	private String address;
	private String body;
	private BrowserCanvas callback;
	private boolean showSuccess;

}
