/*
 * Routes a short string key to one class and runs a static routine on it. reinitClass calls that
 * class's staticClinitSuperClone, and cleanClass calls its staticSuperCleaningRoutine. Each method
 * is one if-else chain of exact, case-sensitive equals tests that stops at the first match and
 * makes at most one call. Both chains test the same keys in the same order and pair each key with
 * the same class, so a key reaches the same class through either method. The class keeps no
 * fields, neither method returns a value, and neither depends on the other being called first.
 */
package calrarel;

import com.asao.ola.me.main.OlaMEMIDlet;

import unnamed.AboutScreen;
import unnamed.ActionButton;
import unnamed.ActionTask;
import unnamed.BaseChatForm;
import unnamed.BaseScreen;
import unnamed.Board;
import unnamed.BoardCanvas;
import unnamed.BoardInputHandler;
import unnamed.Browser;
import unnamed.BrowserCanvas;
import unnamed.BuddyListModel;
import unnamed.BuddyListScreen;
import unnamed.CacheEntry;
import unnamed.CaptureScreen;
import unnamed.ChatContent;
import unnamed.ChatGroup;
import unnamed.ChatListView;
import unnamed.ChatMessage;
import unnamed.ChatScreen;
import unnamed.ChatTextItem;
import unnamed.CheckBox;
import unnamed.ChessGameCanvas;
import unnamed.ChessView;
import unnamed.ComponentList;
import unnamed.ConnectTask;
import unnamed.Contact;
import unnamed.DateFieldPanel;
import unnamed.DeviceInfo;
import unnamed.DownloadTask;
import unnamed.EntryVector;
import unnamed.ExitAction4;
import unnamed.ExposedByteStream;
import unnamed.FileHandle;
import unnamed.FontTables;
import unnamed.FormItemWrapper;
import unnamed.GameScreen;
import unnamed.GlyphTable;
import unnamed.GomokuBoard;
import unnamed.HomeMenu;
import unnamed.IconSheet;
import unnamed.ImageItem;
import unnamed.ImageScaler;
import unnamed.ImageSet;
import unnamed.ImageViewScreen;
import unnamed.IndexedChoiceGroup;
import unnamed.InflatingInputStream;
import unnamed.InputCallback;
import unnamed.InputTextBox;
import unnamed.Item2;
import unnamed.ItemData;
import unnamed.ItemList;
import unnamed.ItemList2;
import unnamed.ItemListScreen;
import unnamed.ItemOwner;
import unnamed.JsrFileAccess;
import unnamed.LabelCount;
import unnamed.ListNavigator;
import unnamed.Listing;
import unnamed.LogForm;
import unnamed.LoginScreen;
import unnamed.MainCanvas;
import unnamed.MainMenuScreen;
import unnamed.MainMenuScreen2;
import unnamed.MainMenuScreen3;
import unnamed.MediumFont;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.MenuScreen2;
import unnamed.MessageBar;
import unnamed.MessageEntry;
import unnamed.MessageItem;
import unnamed.MessageReceiver;
import unnamed.OptionList;
import unnamed.Packet;
import unnamed.PacketWriter2;
import unnamed.ParsedPageData;
import unnamed.PopupMenu;
import unnamed.PreviewScreen;
import unnamed.ProfileScreen;
import unnamed.ProgressScreen;
import unnamed.RecordForm;
import unnamed.Rect;
import unnamed.RegisterScreen;
import unnamed.RenderTables;
import unnamed.Renderer;
import unnamed.RmsStorage;
import unnamed.ScrollScreen;
import unnamed.SelectionOverlay;
import unnamed.ServerInfo;
import unnamed.Settings;
import unnamed.SettingsScreen;
import unnamed.SettingsStore;
import unnamed.SiemensFileAccess;
import unnamed.SmallFont;
import unnamed.SmileyPanel;
import unnamed.SmsSender;
import unnamed.SoftKeyCommand;
import unnamed.SplashCanvas;
import unnamed.SubmitForm;
import unnamed.TabPanel;
import unnamed.TermsScreen;
import unnamed.TextBox2;
import unnamed.TextFont;
import unnamed.TextLayout;
import unnamed.TextUtil;
import unnamed.ThemeChooserItem;
import unnamed.UiStrings2;
import unnamed.UnlockConfirmAction;
import unnamed.VipIconStore;
import unnamed.VoiceRecordForm;
import unnamed.PairBoard;
import unnamed.MediaCanvas;
import unnamed.SavedPages;

/**
 * Declared abstract and holding only static methods, so it cannot be instantiated directly and its
 * two methods are called through the class name.
 */
public abstract class ClassManager {

    /**
     * Finds the branch whose key equals cl, calls that class's staticClinitSuperClone and then
     * returns. It reports nothing back, so a caller cannot tell a key with an empty branch from a
     * key that matched nothing. Because this is a static method invocation, Java initializes the
     * target class first if it has not been initialized yet, so on a fresh class its static
     * initializer runs before staticClinitSuperClone. Any exception from the called routine passes
     * straight out, as there is no try or catch here.
     */
    public static void reinitClass(String cl) {
        // cl must not be null: the first equals call is made on cl itself, so a null argument
        // throws NullPointerException before any class is touched. Names are compared one by one
        // in this order, so cost grows with position. "a" is settled after one comparison, while
        // "qj", the last of the 140 names, takes 140. An unknown name also costs all 140
        // comparisons. The order only affects that cost, not which method runs, because no name
        // repeats.
        // A name with no class in this suite (such as "a") keeps its branch, which does nothing.
        if (cl.equals("a")) {
        } else if (cl.equals("aa")) {
            // "aa" is the second test, so it costs two comparisons. Keys follow no single sort
            // order, so a new key can go anywhere without changing which class another key
            // reaches, as long as it is not already present. A duplicate would never be reached,
            // because the earlier branch with the same key always wins.
            BrowserCanvas.staticClinitSuperClone();
        } else if (cl.equals("ac")) {
        } else if (cl.equals("ad")) {
            InputCallback.staticClinitSuperClone();
        } else if (cl.equals("ae")) {
            ConnectTask.staticClinitSuperClone();
        } else if (cl.equals("b")) {
            // "b" is tested sixth, after "a" and the four two-letter "a" keys that follow it. The
            // remaining "a" keys, from "ak" to "az", come much later at positions 33 to 45.
            PreviewScreen.staticClinitSuperClone();
        } else if (cl.equals("Browser")) {
            // Seventh test. This key and the dotted one further down are the only keys with
            // capital letters. Since equals does not fold case, "browser" matches nothing here and
            // falls through the whole chain.
            Browser.staticClinitSuperClone();
        } else if (cl.equals("c")) {
            RmsStorage.staticClinitSuperClone();
        } else if (cl.equals("d")) {
        } else if (cl.equals("e")) {
            ParsedPageData.staticClinitSuperClone();
        } else if (cl.equals("f")) {
            SoftKeyCommand.staticClinitSuperClone();
        } else if (cl.equals("g")) {
            FileHandle.staticClinitSuperClone();
        } else if (cl.equals("h")) {
            ExposedByteStream.staticClinitSuperClone();
        } else if (cl.equals("i")) {
        } else if (cl.equals("j")) {
            ActionTask.staticClinitSuperClone();
        } else if (cl.equals("k")) {
        } else if (cl.equals("l")) {
        } else if (cl.equals("m")) {
        } else if (cl.equals("n")) {
            InflatingInputStream.staticClinitSuperClone();
        } else if (cl.equals("o")) {
        } else if (cl.equals("p")) {
            // ItemList2 is reached by the single letter "p" (21st test), while ItemList uses "gu"
            // (73rd), so the two related classes need unrelated keys.
            ItemList2.staticClinitSuperClone();
        } else if (cl.equals("q")) {
        } else if (cl.equals("r")) {
            DownloadTask.staticClinitSuperClone();
        } else if (cl.equals("s")) {
            MediaCanvas.staticClinitSuperClone();
        } else if (cl.equals("t")) {
            ImageSet.staticClinitSuperClone();
        } else if (cl.equals("u")) {
            Listing.staticClinitSuperClone();
        } else if (cl.equals("v")) {
            ProgressScreen.staticClinitSuperClone();
        } else if (cl.equals("w")) {
        } else if (cl.equals("x")) {
            JsrFileAccess.staticClinitSuperClone();
        } else if (cl.equals("y")) {
            SiemensFileAccess.staticClinitSuperClone();
        } else if (cl.equals("z")) {
            // "z" is the 31st test, so every single-letter key is settled within 31 comparisons.
            SavedPages.staticClinitSuperClone();
        } else if (cl.equals("pi")) {
            // "pi" comes 32nd, right after "z" rather than beside "p" (21st). The other "p" keys
            // are scattered too: "ps" at 69, "pu" at 74, "pw" at 95, "pz" at 121 and "ph" at 139.
            // The chain therefore cannot be searched or extended by first letter.
            MessageItem.staticClinitSuperClone();
        } else if (cl.equals("ak")) {
            SettingsStore.staticClinitSuperClone();
        } else if (cl.equals("al")) {
            TabPanel.staticClinitSuperClone();
        } else if (cl.equals("am")) {
            Settings.staticClinitSuperClone();
        } else if (cl.equals("an")) {
            ItemListScreen.staticClinitSuperClone();
        } else if (cl.equals("ao")) {
            // TextFont answers to "ao" (37th), SmallFont to "as" (39th) and MediumFont to "lm"
            // (118th). Reaching all three font classes takes three calls with three different
            // keys.
            TextFont.staticClinitSuperClone();
        } else if (cl.equals("aq")) {
            CheckBox.staticClinitSuperClone();
        } else if (cl.equals("as")) {
            SmallFont.staticClinitSuperClone();
        } else if (cl.equals("at")) {
            ProfileScreen.staticClinitSuperClone();
        } else if (cl.equals("au")) {
            ThemeChooserItem.staticClinitSuperClone();
        } else if (cl.equals("aw")) {
            // MainMenuScreen is reached by "aw", MainMenuScreen2 by "jr" and MainMenuScreen3 by
            // "ne". Passing a neighbouring variant's key runs that variant's routine instead, and
            // nothing here reports the mix-up.
            MainMenuScreen.staticClinitSuperClone();
        } else if (cl.equals("ax")) {
            Contact.staticClinitSuperClone();
        } else if (cl.equals("ay")) {
            DeviceInfo.staticClinitSuperClone();
        } else if (cl.equals("az")) {
            UnlockConfirmAction.staticClinitSuperClone();
        } else if (cl.equals("ba")) {
            FormItemWrapper.staticClinitSuperClone();
        } else if (cl.equals("bb")) {
        } else if (cl.equals("bf")) {
            CacheEntry.staticClinitSuperClone();
        } else if (cl.equals("bg")) {
            ImageScaler.staticClinitSuperClone();
        } else if (cl.equals("bh")) {
            // Board, BoardCanvas, GomokuBoard and PairBoard sit under unrelated keys ("bh", "kv",
            // "jb", "lw"). A key's spelling says nothing about its class, so find the right key by
            // reading this chain, not by guessing from the class name.
            Board.staticClinitSuperClone();
        } else if (cl.equals("bi")) {
            ChatContent.staticClinitSuperClone();
        } else if (cl.equals("bl")) {
            VoiceRecordForm.staticClinitSuperClone();
        } else if (cl.equals("bm")) {
            SettingsScreen.staticClinitSuperClone();
        } else if (cl.equals("bq")) {
            LoginScreen.staticClinitSuperClone();
        } else if (cl.equals("by")) {
            CaptureScreen.staticClinitSuperClone();
        } else if (cl.equals("bz")) {
            HomeMenu.staticClinitSuperClone();
        } else if (cl.equals("cb")) {
            // RecordForm is reached by "cb" (57th) and VoiceRecordForm by "bl" (52nd), so the
            // class listed later here is tested earlier.
            RecordForm.staticClinitSuperClone();
        } else if (cl.equals("cd")) {
            Renderer.staticClinitSuperClone();
        } else if (cl.equals("cf")) {
            ImageViewScreen.staticClinitSuperClone();
        } else if (cl.equals("co")) {
            ChatMessage.staticClinitSuperClone();
        } else if (cl.equals("com.asao.ola.me.main.OlaMEMIDlet")) {
            // The 61st test compares the whole dotted name, so the key must be given in full. The
            // part after the last dot alone matches no branch, and no routine runs.
            OlaMEMIDlet.staticClinitSuperClone();
        } else if (cl.equals("db")) {
        } else if (cl.equals("ds")) {
            // "ds" is the 63rd test and comes right after the empty "db" branch. A "db" lookup
            // stops there without a call, while "ds" pays one more comparison.
            MainCanvas.staticClinitSuperClone();
        } else if (cl.equals("dt")) {
            BaseScreen.staticClinitSuperClone();
        } else if (cl.equals("em")) {
            SmileyPanel.staticClinitSuperClone();
        } else if (cl.equals("ep")) {
            MenuItem.staticClinitSuperClone();
        } else if (cl.equals("eq")) {
            DateFieldPanel.staticClinitSuperClone();
        } else if (cl.equals("ez")) {
            AboutScreen.staticClinitSuperClone();
        } else if (cl.equals("ps")) {
            // "ps" is the 69th test, placed between "ez" and "fv".
            ListNavigator.staticClinitSuperClone();
        } else if (cl.equals("fv")) {
            FontTables.staticClinitSuperClone();
        } else if (cl.equals("ga")) {
            Item2.staticClinitSuperClone();
        } else if (cl.equals("go")) {
            ChessGameCanvas.staticClinitSuperClone();
        } else if (cl.equals("gu")) {
            ItemList.staticClinitSuperClone();
        } else if (cl.equals("pu")) {
            // "pu" is tested 74th, between "gu" and "hc".
            UiStrings2.staticClinitSuperClone();
        } else if (cl.equals("hc")) {
            TextLayout.staticClinitSuperClone();
        } else if (cl.equals("hg")) {
            GlyphTable.staticClinitSuperClone();
        } else if (cl.equals("hj")) {
        } else if (cl.equals("hl")) {
            Rect.staticClinitSuperClone();
        } else if (cl.equals("hp")) {
            BuddyListModel.staticClinitSuperClone();
        } else if (cl.equals("hw")) {
            BuddyListScreen.staticClinitSuperClone();
        } else if (cl.equals("hx")) {
            SelectionOverlay.staticClinitSuperClone();
        } else if (cl.equals("hy")) {
            ItemOwner.staticClinitSuperClone();
        } else if (cl.equals("hz")) {
        } else if (cl.equals("ib")) {
        } else if (cl.equals("ic")) {
        } else if (cl.equals("id")) {
            // The three empty keys "hz", "ib" and "ic" at positions 83 to 85 come just before
            // "id". Those lookups end without a call, but "id" and every later key still pay for
            // their comparisons.
            IconSheet.staticClinitSuperClone();
        } else if (cl.equals("if")) {
            OptionList.staticClinitSuperClone();
        } else if (cl.equals("ig")) {
            ItemData.staticClinitSuperClone();
        } else if (cl.equals("it")) {
            GameScreen.staticClinitSuperClone();
        } else if (cl.equals("iu")) {
        } else if (cl.equals("iw")) {
            SubmitForm.staticClinitSuperClone();
        } else if (cl.equals("ix")) {
            EntryVector.staticClinitSuperClone();
        } else if (cl.equals("iy")) {
            PopupMenu.staticClinitSuperClone();
        } else if (cl.equals("iz")) {
            RenderTables.staticClinitSuperClone();
        } else if (cl.equals("pw")) {
            // "pw" comes 95th, between "iz" and "jb".
            TermsScreen.staticClinitSuperClone();
        } else if (cl.equals("jb")) {
            GomokuBoard.staticClinitSuperClone();
        } else if (cl.equals("jc")) {
            ChatGroup.staticClinitSuperClone();
        } else if (cl.equals("jo")) {
            SplashCanvas.staticClinitSuperClone();
        } else if (cl.equals("jq")) {
        } else if (cl.equals("jr")) {
            MainMenuScreen2.staticClinitSuperClone();
        } else if (cl.equals("js")) {
            // MenuScreen answers to "js" (101st) and MenuScreen2 to "mo" (126th). As with the
            // other numbered variants, each needs its own key.
            MenuScreen.staticClinitSuperClone();
        } else if (cl.equals("jt")) {
            ChatTextItem.staticClinitSuperClone();
        } else if (cl.equals("ju")) {
            BoardInputHandler.staticClinitSuperClone();
        } else if (cl.equals("jv")) {
            SmsSender.staticClinitSuperClone();
        } else if (cl.equals("jx")) {
            // Packet is reached by "jx" (105th) and PacketWriter2 by "nf" (131st), so the two are
            // far apart in the chain.
            Packet.staticClinitSuperClone();
        } else if (cl.equals("ke")) {
        } else if (cl.equals("ki")) {
        } else if (cl.equals("kk")) {
            IndexedChoiceGroup.staticClinitSuperClone();
        } else if (cl.equals("ko")) {
            ImageItem.staticClinitSuperClone();
        } else if (cl.equals("kp")) {
            ActionButton.staticClinitSuperClone();
        } else if (cl.equals("kq")) {
        } else if (cl.equals("kt")) {
            TextUtil.staticClinitSuperClone();
        } else if (cl.equals("kv")) {
            BoardCanvas.staticClinitSuperClone();
        } else if (cl.equals("kw")) {
            // ChatScreen is under "kw" (114th), ChatContent under "bi" (51st) and BaseChatForm
            // under "ph" (139th). Acting on all of the chat classes needs a separate call for each
            // key.
            ChatScreen.staticClinitSuperClone();
        } else if (cl.equals("kx")) {
            ChatListView.staticClinitSuperClone();
        } else if (cl.equals("ky")) {
            VipIconStore.staticClinitSuperClone();
        } else if (cl.equals("lh")) {
            ChessView.staticClinitSuperClone();
        } else if (cl.equals("lm")) {
            MediumFont.staticClinitSuperClone();
        } else if (cl.equals("lr")) {
            ComponentList.staticClinitSuperClone();
        } else if (cl.equals("lw")) {
            PairBoard.staticClinitSuperClone();
        } else if (cl.equals("pz")) {
            // "pz" is the 121st test, between "lw" and the empty "mb" branch at 122.
            ExitAction4.staticClinitSuperClone();
        } else if (cl.equals("mb")) {
        } else if (cl.equals("ml")) {
            MessageBar.staticClinitSuperClone();
        } else if (cl.equals("mm")) {
            InputTextBox.staticClinitSuperClone();
        } else if (cl.equals("mn")) {
            ScrollScreen.staticClinitSuperClone();
        } else if (cl.equals("mo")) {
            MenuScreen2.staticClinitSuperClone();
        } else if (cl.equals("mp")) {
            TextBox2.staticClinitSuperClone();
        } else if (cl.equals("qa")) {
        } else if (cl.equals("nd")) {
            // The "qa" branch just above is empty and sits 128th, so a "qa" lookup stops there
            // without a call. "nd" is tested 129th.
            ServerInfo.staticClinitSuperClone();
        } else if (cl.equals("ne")) {
            MainMenuScreen3.staticClinitSuperClone();
        } else if (cl.equals("nf")) {
            PacketWriter2.staticClinitSuperClone();
        } else if (cl.equals("nm")) {
            LabelCount.staticClinitSuperClone();
        } else if (cl.equals("nr")) {
        } else if (cl.equals("nt")) {
            RegisterScreen.staticClinitSuperClone();
        } else if (cl.equals("qb")) {
            // "qb" is 135th, between "nt" and the empty "oe" and "oq" branches.
            MessageReceiver.staticClinitSuperClone();
        } else if (cl.equals("oe")) {
        } else if (cl.equals("oq")) {
        } else if (cl.equals("oz")) {
            LogForm.staticClinitSuperClone();
        } else if (cl.equals("ph")) {
            BaseChatForm.staticClinitSuperClone();
        } else if (cl.equals("qj")) {
            // With no closing else, a key that matched none of the tests leaves the chain here,
            // and the method simply returns, throwing nothing and calling nothing.
            MessageEntry.staticClinitSuperClone();
        }
    }

    /**
     * Same key-to-class dispatch as reinitClass, but it calls staticSuperCleaningRoutine. This too
     * is a static invocation, so a class that has never been initialized gets its static
     * initializer run first, and cleaning an unused class still initializes it. Nothing here stops
     * cleaning twice or cleaning before reinitClass. What such sequences do depends only on the
     * called routines.
     */
    public static void cleanClass(String cl) {
        // A null cl throws NullPointerException here, before any class is reached. As in
        // reinitClass, a name's position sets how many comparisons it costs, from 1 for "a" up to
        // 140 for "qj" or for a name that is not listed.
        // A name with no class in this suite (such as "a") keeps its branch, which does nothing.
        if (cl.equals("a")) {
        } else if (cl.equals("aa")) {
            // This branch must stay paired with the "aa" branch of reinitClass. If a key pointed
            // to one class here and another there, the two methods would act on different classes
            // for the same key, and nothing would flag it.
            BrowserCanvas.staticSuperCleaningRoutine();
        } else if (cl.equals("ac")) {
        } else if (cl.equals("ad")) {
            InputCallback.staticSuperCleaningRoutine();
        } else if (cl.equals("ae")) {
            ConnectTask.staticSuperCleaningRoutine();
        } else if (cl.equals("b")) {
            PreviewScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("Browser")) {
            // The same case-sensitive rule as in reinitClass applies: only the exact spelling
            // "Browser" reaches this call.
            Browser.staticSuperCleaningRoutine();
        } else if (cl.equals("c")) {
            RmsStorage.staticSuperCleaningRoutine();
        } else if (cl.equals("d")) {
        } else if (cl.equals("e")) {
            ParsedPageData.staticSuperCleaningRoutine();
        } else if (cl.equals("f")) {
            SoftKeyCommand.staticSuperCleaningRoutine();
        } else if (cl.equals("g")) {
            FileHandle.staticSuperCleaningRoutine();
        } else if (cl.equals("h")) {
            ExposedByteStream.staticSuperCleaningRoutine();
        } else if (cl.equals("i")) {
        } else if (cl.equals("j")) {
            ActionTask.staticSuperCleaningRoutine();
        } else if (cl.equals("k")) {
        } else if (cl.equals("l")) {
        } else if (cl.equals("m")) {
        } else if (cl.equals("n")) {
            InflatingInputStream.staticSuperCleaningRoutine();
        } else if (cl.equals("o")) {
        } else if (cl.equals("p")) {
            ItemList2.staticSuperCleaningRoutine();
        } else if (cl.equals("q")) {
        } else if (cl.equals("r")) {
            DownloadTask.staticSuperCleaningRoutine();
        } else if (cl.equals("s")) {
            // Single-letter keys again occupy positions up to 31, so "s" matches on the 24th test,
            // exactly as in reinitClass.
            MediaCanvas.staticSuperCleaningRoutine();
        } else if (cl.equals("t")) {
            ImageSet.staticSuperCleaningRoutine();
        } else if (cl.equals("u")) {
            Listing.staticSuperCleaningRoutine();
        } else if (cl.equals("v")) {
            ProgressScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("w")) {
        } else if (cl.equals("x")) {
            JsrFileAccess.staticSuperCleaningRoutine();
        } else if (cl.equals("y")) {
            SiemensFileAccess.staticSuperCleaningRoutine();
        } else if (cl.equals("z")) {
            SavedPages.staticSuperCleaningRoutine();
        } else if (cl.equals("pi")) {
            // Shared order means shared cost: "pi" again matches at the 32nd test, after every
            // single-letter key.
            MessageItem.staticSuperCleaningRoutine();
        } else if (cl.equals("ak")) {
            SettingsStore.staticSuperCleaningRoutine();
        } else if (cl.equals("al")) {
            TabPanel.staticSuperCleaningRoutine();
        } else if (cl.equals("am")) {
            Settings.staticSuperCleaningRoutine();
        } else if (cl.equals("an")) {
            ItemListScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("ao")) {
            TextFont.staticSuperCleaningRoutine();
        } else if (cl.equals("aq")) {
            CheckBox.staticSuperCleaningRoutine();
        } else if (cl.equals("as")) {
            SmallFont.staticSuperCleaningRoutine();
        } else if (cl.equals("at")) {
            ProfileScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("au")) {
            ThemeChooserItem.staticSuperCleaningRoutine();
        } else if (cl.equals("aw")) {
            MainMenuScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("ax")) {
            Contact.staticSuperCleaningRoutine();
        } else if (cl.equals("ay")) {
            DeviceInfo.staticSuperCleaningRoutine();
        } else if (cl.equals("az")) {
            UnlockConfirmAction.staticSuperCleaningRoutine();
        } else if (cl.equals("ba")) {
            FormItemWrapper.staticSuperCleaningRoutine();
        } else if (cl.equals("bb")) {
        } else if (cl.equals("bf")) {
            CacheEntry.staticSuperCleaningRoutine();
        } else if (cl.equals("bg")) {
            ImageScaler.staticSuperCleaningRoutine();
        } else if (cl.equals("bh")) {
            Board.staticSuperCleaningRoutine();
        } else if (cl.equals("bi")) {
            ChatContent.staticSuperCleaningRoutine();
        } else if (cl.equals("bl")) {
            VoiceRecordForm.staticSuperCleaningRoutine();
        } else if (cl.equals("bm")) {
            SettingsScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("bq")) {
            LoginScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("by")) {
            CaptureScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("bz")) {
            HomeMenu.staticSuperCleaningRoutine();
        } else if (cl.equals("cb")) {
            RecordForm.staticSuperCleaningRoutine();
        } else if (cl.equals("cd")) {
            Renderer.staticSuperCleaningRoutine();
        } else if (cl.equals("cf")) {
            ImageViewScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("co")) {
            ChatMessage.staticSuperCleaningRoutine();
        } else if (cl.equals("com.asao.ola.me.main.OlaMEMIDlet")) {
            // The dotted key must equal the one in reinitClass character for character. If either
            // copy changed, the same string would clean the class but no longer reach its reinit
            // routine, or the reverse.
            OlaMEMIDlet.staticSuperCleaningRoutine();
        } else if (cl.equals("db")) {
        } else if (cl.equals("ds")) {
            MainCanvas.staticSuperCleaningRoutine();
        } else if (cl.equals("dt")) {
            BaseScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("em")) {
            SmileyPanel.staticSuperCleaningRoutine();
        } else if (cl.equals("ep")) {
            MenuItem.staticSuperCleaningRoutine();
        } else if (cl.equals("eq")) {
            DateFieldPanel.staticSuperCleaningRoutine();
        } else if (cl.equals("ez")) {
            AboutScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("ps")) {
            ListNavigator.staticSuperCleaningRoutine();
        } else if (cl.equals("fv")) {
            FontTables.staticSuperCleaningRoutine();
        } else if (cl.equals("ga")) {
            Item2.staticSuperCleaningRoutine();
        } else if (cl.equals("go")) {
            ChessGameCanvas.staticSuperCleaningRoutine();
        } else if (cl.equals("gu")) {
            ItemList.staticSuperCleaningRoutine();
        } else if (cl.equals("pu")) {
            UiStrings2.staticSuperCleaningRoutine();
        } else if (cl.equals("hc")) {
            TextLayout.staticSuperCleaningRoutine();
        } else if (cl.equals("hg")) {
            GlyphTable.staticSuperCleaningRoutine();
        } else if (cl.equals("hj")) {
        } else if (cl.equals("hl")) {
            Rect.staticSuperCleaningRoutine();
        } else if (cl.equals("hp")) {
            BuddyListModel.staticSuperCleaningRoutine();
        } else if (cl.equals("hw")) {
            BuddyListScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("hx")) {
            SelectionOverlay.staticSuperCleaningRoutine();
        } else if (cl.equals("hy")) {
            ItemOwner.staticSuperCleaningRoutine();
        } else if (cl.equals("hz")) {
        } else if (cl.equals("ib")) {
        } else if (cl.equals("ic")) {
        } else if (cl.equals("id")) {
            IconSheet.staticSuperCleaningRoutine();
        } else if (cl.equals("if")) {
            OptionList.staticSuperCleaningRoutine();
        } else if (cl.equals("ig")) {
            ItemData.staticSuperCleaningRoutine();
        } else if (cl.equals("it")) {
            GameScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("iu")) {
        } else if (cl.equals("iw")) {
            SubmitForm.staticSuperCleaningRoutine();
        } else if (cl.equals("ix")) {
            EntryVector.staticSuperCleaningRoutine();
        } else if (cl.equals("iy")) {
            PopupMenu.staticSuperCleaningRoutine();
        } else if (cl.equals("iz")) {
            RenderTables.staticSuperCleaningRoutine();
        } else if (cl.equals("pw")) {
            TermsScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("jb")) {
            GomokuBoard.staticSuperCleaningRoutine();
        } else if (cl.equals("jc")) {
            ChatGroup.staticSuperCleaningRoutine();
        } else if (cl.equals("jo")) {
            SplashCanvas.staticSuperCleaningRoutine();
        } else if (cl.equals("jq")) {
        } else if (cl.equals("jr")) {
            // Same variant spread as in reinitClass: MainMenuScreen2 sits under "jr", with its
            // siblings under "aw" and "ne".
            MainMenuScreen2.staticSuperCleaningRoutine();
        } else if (cl.equals("js")) {
            MenuScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("jt")) {
            ChatTextItem.staticSuperCleaningRoutine();
        } else if (cl.equals("ju")) {
            BoardInputHandler.staticSuperCleaningRoutine();
        } else if (cl.equals("jv")) {
            SmsSender.staticSuperCleaningRoutine();
        } else if (cl.equals("jx")) {
            Packet.staticSuperCleaningRoutine();
        } else if (cl.equals("ke")) {
        } else if (cl.equals("ki")) {
        } else if (cl.equals("kk")) {
            IndexedChoiceGroup.staticSuperCleaningRoutine();
        } else if (cl.equals("ko")) {
            ImageItem.staticSuperCleaningRoutine();
        } else if (cl.equals("kp")) {
            ActionButton.staticSuperCleaningRoutine();
        } else if (cl.equals("kq")) {
        } else if (cl.equals("kt")) {
            TextUtil.staticSuperCleaningRoutine();
        } else if (cl.equals("kv")) {
            BoardCanvas.staticSuperCleaningRoutine();
        } else if (cl.equals("kw")) {
            ChatScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("kx")) {
            ChatListView.staticSuperCleaningRoutine();
        } else if (cl.equals("ky")) {
            VipIconStore.staticSuperCleaningRoutine();
        } else if (cl.equals("lh")) {
            ChessView.staticSuperCleaningRoutine();
        } else if (cl.equals("lm")) {
            MediumFont.staticSuperCleaningRoutine();
        } else if (cl.equals("lr")) {
            ComponentList.staticSuperCleaningRoutine();
        } else if (cl.equals("lw")) {
            PairBoard.staticSuperCleaningRoutine();
        } else if (cl.equals("pz")) {
            ExitAction4.staticSuperCleaningRoutine();
        } else if (cl.equals("mb")) {
        } else if (cl.equals("ml")) {
            MessageBar.staticSuperCleaningRoutine();
        } else if (cl.equals("mm")) {
            InputTextBox.staticSuperCleaningRoutine();
        } else if (cl.equals("mn")) {
            ScrollScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("mo")) {
            MenuScreen2.staticSuperCleaningRoutine();
        } else if (cl.equals("mp")) {
            TextBox2.staticSuperCleaningRoutine();
        } else if (cl.equals("qa")) {
        } else if (cl.equals("nd")) {
            // As above, the empty "qa" branch at 128 ends that lookup with no cleanup call before
            // "nd" is tested.
            ServerInfo.staticSuperCleaningRoutine();
        } else if (cl.equals("ne")) {
            MainMenuScreen3.staticSuperCleaningRoutine();
        } else if (cl.equals("nf")) {
            PacketWriter2.staticSuperCleaningRoutine();
        } else if (cl.equals("nm")) {
            LabelCount.staticSuperCleaningRoutine();
        } else if (cl.equals("nr")) {
        } else if (cl.equals("nt")) {
            RegisterScreen.staticSuperCleaningRoutine();
        } else if (cl.equals("qb")) {
            // "qb" matches at the 135th test here as well, so its cleanup costs the same as its
            // reinit lookup.
            MessageReceiver.staticSuperCleaningRoutine();
        } else if (cl.equals("oe")) {
        } else if (cl.equals("oq")) {
        } else if (cl.equals("oz")) {
            LogForm.staticSuperCleaningRoutine();
        } else if (cl.equals("ph")) {
            BaseChatForm.staticSuperCleaningRoutine();
        } else if (cl.equals("qj")) {
            // Last branch. A mistyped key ends here with no cleanup and no error, and the same key
            // passed to reinitClass is ignored the same way. A typo therefore shows up only as a
            // routine that never ran.
            MessageEntry.staticSuperCleaningRoutine();
        }
    }
    
}
