package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import calrarel.CalraRel;

public class SmsSender implements Runnable {
	private String text;
	private String address;
	private Action onSuccess;
	private Action onFailure;

	static {
		CalraRel.classLoaded("jv");
	}

	/**
	 * With this constructor onFailure stays null, so a failure shows the default alert.
	 */
	public SmsSender(String text, String address, Action onSuccess) {
		this.text = text;
		this.address = address;
		this.onSuccess = onSuccess;
	}

	public SmsSender(String text, String address, Action onSuccess, Action onFailure) {
		this.text = text;
		this.address = address;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}

	public final void send() {
		// Each call starts a new thread, so calling send twice sends the message twice.
		Thread thread = new Thread(this);
		thread.start();
	}

	public void run() {
		String destination = String.valueOf(new StringBuffer("sms://").append(this.address));
		LogForm.logMessage(SmsSender.class, String.valueOf((new StringBuffer(">>>>>>>>: ")).append(destination)));
		MessageConnection messageConnection = null;

		try {
			messageConnection = (MessageConnection) Connector.open(destination);
			TextMessage message = (TextMessage) messageConnection.newMessage("text");
			message.setAddress(destination);
			LogForm.logMessage(SmsSender.class, String.valueOf((new StringBuffer("Data gui di: |")).append(this.text).append("|")));
			LogForm.logMessage(SmsSender.class, String.valueOf((new StringBuffer("Kich thuoc cua goi byte gui di la :")).append(this.text == null ? 0 : this.text.length())));
			String payload = null;
			if (this.text != null) {
				payload = this.text.replace('_', '-');
			}

			message.setPayloadText(payload);
			messageConnection.send(message);
			// The success action runs inside the try, so an exception it throws takes the failure
			// path.
			if (this.onSuccess != null) {
				this.onSuccess.execute();
			}
		} catch (Throwable e) {
			LogForm.logMessage(SmsSender.class, "Send caught: ");
			LogForm.logError(SmsSender.class, e);
			if (this.onFailure != null) {
				this.onFailure.execute();
			} else {
				MainCanvas.closeDialog();
				OlaMEMIDlet.display.setCurrent(new Alert(Strings.getInstance().smsFailedText));
			}
		}

		// Closing happens after success or failure; an error while closing is only logged.
		if (messageConnection != null) {
			try {
				messageConnection.close();
			} catch (Throwable e) {
				LogForm.logMessage(SmsSender.class, "Closing connection caught: ");
				LogForm.logError(SmsSender.class, e);
			}
		}

	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("jv");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
