/*
 * Plays a media item held as bytes in memory through a Mobile Media API Player and swaps the Play,
 * Pause and Stop commands to match what the player is doing. The constructor builds the player and
 * the layout once. commandAction then drives the player and opens feedback and text-input screens,
 * each with its own listener that receives this screen. Package-level static methods expose
 * private fields to other classes in the package. release frees the player.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

import calrarel.CalraRel;

public class GameScreen extends Form implements CommandListener {

    private Player player;
    private Item videoItem;
    private StringItem statusItem;
    private VolumeControl volumeControl;
    
    private Command backCommand;
    private Command playCommand;
    private Command pauseCommand;
    private Command stopCommand;
    private Command infoCommand;
    private Command feedbackCommand;
    private Command inputCommand;    
    private CacheEntry owner;
    
    public GameScreen(String title, CacheEntry owner, byte[] buffer, short spMediaType, short mediaType) {
        super(title);
        this.owner = owner;
        // Pause and Stop are created here but added only after Play succeeds.
        backCommand = new Command(Strings.getInstance().backLabel, Command.BACK, 1);
        addCommand(backCommand);
        playCommand = new Command(Strings.getInstance().playLabel, Command.ITEM, 0);
        addCommand(playCommand);
        infoCommand = new Command(Strings.getInstance().infoLabel, Command.ITEM, 1);
        inputCommand = new Command(Strings.getInstance().inputLabel, Command.ITEM, 2);        
        feedbackCommand = new Command(Strings.getInstance().feedbackLabel, Command.ITEM, 3);
        pauseCommand = new Command(Strings.getInstance().pauseLabel, Command.ITEM, 4);
        stopCommand = new Command(Strings.getInstance().stopLabel, Command.ITEM, 5);
        addCommand(infoCommand);        
        // Input is offered only when neither offline mode nor restricted mode is set.
        if (!Settings2.offlineMode && !Settings2.restrictedMode) {
           addCommand(inputCommand);
        }
        addCommand(feedbackCommand);
        statusItem = new StringItem("", Strings.getInstance().statusPrefix + " \"" + Strings.getInstance().playLabel + "\" " + Strings.getInstance().statusSuffix);
        statusItem.setLayout(Item.LAYOUT_CENTER);        
        setCommandListener(this);        
        try {
        	ByteArrayInputStream bais = new ByteArrayInputStream(buffer, 0, buffer.length);
        	String mediaContentType = TextUtil.getMimeType(mediaType);
        	LogForm.logMessage(GameScreen.class, "Media type: " + mediaType);
        	// A missing MIME type or media type 9 goes to the catch block, the same way as any
        	// player failure.
        	if (mediaContentType == null || mediaType == 9) {
        		Throwable t = new Exception("Unsupported Media Type: " + mediaType);
        		throw t;
        	}
        	player = Manager.createPlayer(bais, mediaContentType);
                player.realize();
                // spMediaType 2 embeds the video as an expanding form item; any other value shows
                // the status text instead.
                if (spMediaType == 2) {
        	   VideoControl vc = (VideoControl) ((Controllable) player).getControl("VideoControl");
        	   videoItem = (Item) vc.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
                   videoItem.setLayout(Item.LAYOUT_EXPAND);
                   append(videoItem);
                } else {
                   append(statusItem);
                }
                player.addPlayerListener(new PlaybackEndListener(this));
                volumeControl = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
                // Volume is set to level 100, the top of the VolumeControl range, when the player
                // offers such a control.
                if (volumeControl != null) {
                   volumeControl.setLevel(100);
                }
                // Prefetching here means start on Play does not have to acquire resources first.
                player.prefetch();
        } catch (Throwable tm) {
        	statusItem.setText(Strings.getInstance().errorLabel);
        	deleteAll();
        	append(statusItem);
        	removeCommand(playCommand);
        }
    }
    
    /**
     * Stops a running player, then deallocates and closes it and drops the reference. It returns
     * at once when there is no player, so repeat calls do nothing.
     */
    public final void release() {
    	if (player == null) return;
    	if (player.getState() == Player.STARTED) {
    		try {
    		  player.stop();
    		} catch (Throwable t) {
    			// ignore
    		}
    	}
    	player.deallocate();
    	player.close();
    	player = null;
    	System.gc();
    }
    
    /**
     * Removing a command that is not present has no effect in LCDUI, so this can run in any
     * playback state.
     */
    private void clearPlaybackCommands() {
    	removeCommand(playCommand);
    	removeCommand(pauseCommand);
    	removeCommand(stopCommand);
    }
    
    /**
     * Commands are matched by label text, not by object, so any command with the same label takes
     * the same branch.
     */
    public void commandAction(Command c, Displayable d) {
    	// Preview Command
    	if (CalraRel.previewCommandAction(this, c, d)) return;
        if (c.getLabel().equals(Strings.getInstance().backLabel)) {
            MainCanvas.closeProductScreen();
        } else if (c.getLabel().equals(Strings.getInstance().playLabel)) {
        	// If start fails, the error text is shown and only Back is re-added, and the method
        	// returns before Pause and Stop are swapped in.
        	try {
        		player.start();
        	} catch (Throwable t) {
        		statusItem.setText(Strings.getInstance().errorLabel);
    	        clearPlaybackCommands();
    	        addCommand(backCommand);
    	        return;
        	}
        	clearPlaybackCommands();           
            addCommand(pauseCommand);
            addCommand(stopCommand);
        } else if (c.getLabel().equals(Strings.getInstance().stopLabel)) {
    		try {
    		   player.stop();
               // Stop also rewinds to the start, so the next Play begins from zero.
               player.setMediaTime(0);
    		} catch (Throwable t) {
    			// ignore
    		}              
            clearPlaybackCommands();
            addCommand(playCommand);
        } else if (c.getLabel().equals(Strings.getInstance().pauseLabel)) {
        	try {
        	   // Pause stops without rewinding, so Play resumes where it stopped, and Stop stays
        	   // available to rewind.
        	   player.stop();
        	} catch (Throwable t) {
        		// ignore
        	}         
	        clearPlaybackCommands();
            addCommand(stopCommand);
            addCommand(playCommand);
        } else if (c.getLabel().equals(Strings.getInstance().infoLabel)) {
            MainCanvas.openWapLink(owner.getUrl());
        } else if (c.getLabel().equals(Strings.getInstance().feedbackLabel)) {
    	    // Report Form
            try {
            	// Playback is halted and rewound before the report form opens. The try also
            	// absorbs failures when there is no player, and Play is put back only when a
            	// player exists.
            	player.stop();
            	player.setMediaTime(0);
       		} catch (Throwable t) {
       			// ignore
       		}           
    	    clearPlaybackCommands();
            if (player != null) {
                addCommand(playCommand);
            }

            Form reportForm = new Form(Strings.getInstance().feedbackLabel);
            // Phone-number field of up to 30 characters. SendCommandListener gets this screen, the
            // field and the form so it can handle OK and Cancel.
            TextField from = new TextField(Strings.getInstance().phoneLabel, "", 30, TextField.PHONENUMBER);
            reportForm.append(from);
            reportForm.addCommand(new Command(Strings.getInstance().okLabel, Command.OK, 0));
            reportForm.addCommand(new Command(Strings.getInstance().cancelLabel, Command.BACK, 0));
            reportForm.setCommandListener(new SendCommandListener(this, from, reportForm));
            
            OlaMEMIDlet.display.setCurrent(reportForm);
        } else if (c.getLabel().equals(Strings.getInstance().inputLabel)) {
            // Free text of up to 140 characters, with Back, OK and two option commands handled by
            // TextInputCommandListener.
            TextBox tb = new TextBox(Strings.getInstance().inputLabel, "", 140, TextField.ANY);
            tb.addCommand(new Command(Strings.getInstance().backLabel, Command.BACK, 0));
            tb.addCommand(new Command(Strings.getInstance().okLabel, Command.ITEM, 0));
            tb.addCommand(new Command(Strings.getInstance().option1Label, Command.ITEM, 1));
            tb.addCommand(new Command(Strings.getInstance().option2Label, Command.ITEM, 2));
            tb.setCommandListener(new TextInputCommandListener(this, tb));
            OlaMEMIDlet.display.setCurrent(tb);
        }
    }

    /**
     * Package access to the private command cleanup. The caller must add back whichever command it
     * wants shown.
     */
    static void onPlaybackFinished(GameScreen screen) {
        screen.clearPlaybackCommands();
    }

    /**
     * Returns playCommand, the command a caller adds back to allow playback again.
     */
    static Command getEndCommand(GameScreen screen) {
    	return screen.playCommand;
    }
    
    /**
     * Returns the volume control, which is null when the player has none or player setup failed
     * before it was read.
     */
    static VolumeControl getProgressGauge(GameScreen screen) {
    	return screen.volumeControl;
    }
    
    /**
     * Returns the media entry this screen was built for.
     */
    static CacheEntry getMedia(GameScreen screen) {
    	return screen.owner;
    }
    
    static {
        CalraRel.classLoaded("it");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("it");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
