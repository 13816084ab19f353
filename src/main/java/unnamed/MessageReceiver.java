/*
 * Reads packets from a stream on a thread that the constructor starts, and turns them into calls
 * on a ProtocolHandler listener. run() dispatches each packet by its service type, and after
 * repeated empty reads or a read error it stops and resets Network. Login data arrives in pieces:
 * type 241 packets pile up in pendingBatch, and contact packets that arrive before Network is
 * connected pile up in pendingPacket. A type 18 packet builds the group list from both and clears
 * them. Packets read while no listener is set are dropped.
 */
package unnamed;

import java.io.InputStream;

import calrarel.CalraRel;

public final class MessageReceiver implements Runnable
{
    /**
     * Contact packets of types 3, 4, 198 and 240 received before Network is connected, joined with
     * append. handleMenuUpdate merges their statuses into the groups and then clears this field.
     */
    private Packet pendingPacket;
    /**
     * Type 241 packets joined with append. handleMenuUpdate reads the group list from this field,
     * so the 241 packets must come before the 18 packet.
     */
    private Packet pendingBatch;
    private ProtocolHandler listener;
    private PacketReader reader;
    /**
     * Checked only between reads, so a read already in progress is not interrupted by setting
     * this.
     */
    private boolean stopped;

    /**
     * Reads one packet per pass. A null packet costs one retry and a 3 second pause; a real packet
     * restores the count to 10. When the count runs out or a read throws, run notifies the
     * listener and resets Network. Dispatch errors are swallowed so that one bad packet does not
     * stop the loop.
     */
    public final void run()
    {
        // an empty read is retried every 3 seconds, ten misses in a row end the loop
        int retriesLeft = 10;

        while (!this.stopped)
        {
            Packet packet;

            try
            {
                PacketReader currentReader = this.reader;
                // The reader is copied to a local first. After shutdown() nulls the field, this
                // pass reads a null packet instead of failing.
                packet = currentReader == null ? null : currentReader.readMessage();

                if (packet == null)
                {
                    --retriesLeft;

                    if (retriesLeft <= 0)
                    {
                        this.stopped = true;

                        // Notice 29 is sent only while Network reports connected and its state is
                        // neither 5 nor 6. A throw from the listener is ignored so that the reset
                        // below still runs.
                        if (this.listener != null && Network.getInstance().connected && Network.getInstance().state != 5 && Network.getInstance().state != 6)
                        {
                            try
                            {
                                this.listener.onNotice(null, 29, null);
                            }
                            catch (Throwable t)
                            {
                                ;
                            }
                        }

                        Network.getInstance().reset();
                    }
                    else
                    {
                        try
                        {
                            Thread.sleep(3000L);
                        }
                        catch (Throwable t)
                        {
                            ;
                        }
                    }
                }
                else
                    retriesLeft = 10;
            }
            catch (Throwable t)
            {
                // A failed read ends the loop at once, with the same notice and reset as running
                // out of retries.
                this.stopped = true;

                if (this.listener != null && Network.getInstance().connected && Network.getInstance().state != 5 && Network.getInstance().state != 6)
                {
                    try
                    {
                        this.listener.onNotice(null, 29, null);
                    }
                    catch (Throwable t1)
                    {
                        ;
                    }
                }

                Network.getInstance().reset();
                // Clearing packet skips the dispatch below for this pass.
                packet = null;
            }

            // A packet is dispatched only when both the packet and the listener are present;
            // otherwise it is lost, including type 241 and buffered contact types.
            if (packet != null && this.listener != null)
            {
                try
                {
                    int command = packet.getServiceType();

                    // Packets with subtype -1 are screened first. Types 2 and 84 get their own
                    // handlers. Other types go on to the main switch only if the packet has more
                    // than one entry.
                    if (packet.getSubtype() == -1L)
                        switch (command)
                        {
                            case 2:
                                this.handleSessionCheck(packet);
                                continue;

                            case 84:
                                this.handleDisconnect(packet);
                                continue;

                            default:
                                if (packet.getEntries().length <= 1)
                                    continue;
                        }

                    switch (command)
                    {
                        case 2:
                            this.handleSimpleList(packet);
                            continue;

                        case 3:
                        case 4:
                        case 198:
                        case 240:
                            // Before login completes, contact packets are held back so that
                            // handleMenuUpdate can apply them to the group list.
                            if (!Network.getInstance().connected)
                            {
                                if (this.pendingPacket == null)
                                    this.pendingPacket = packet;
                                else
                                    this.pendingPacket.append(packet);

                                continue;
                            }

                            // parseAxes returns null when the packet has no "7" field, and that
                            // null is passed to the listener as it is.
                            Contact[] contacts = parseAxes(packet);

                            if (this.listener != null)
                                try
                                {
                                    this.listener.onContactList(contacts, (short) 1);
                                }
                                catch (Throwable t)
                                {
                                    ;
                                }

                            continue;

                        case 6:
                            this.handleUserList(packet);
                            continue;

                        case 18:
                            // Finishing the group list depends on earlier 241 packets. Without
                            // them pendingBatch is null and the listener gets the empty-list
                            // notice.
                            this.handleMenuUpdate();
                            continue;

                        case 84:
                            this.handleDisconnect(packet);
                            continue;

                        case 87:
                        {
                            // Passes the "13" and "94" values to Network.updateSession; either
                            // value may be null if its field is missing.
                            String first = packet.getString("13");
                            String second = packet.getString("94");
                            Network.getInstance().updateSession(first, second);
                            continue;
                        }

                        case 190:
                            this.handleRedirect(packet);
                            continue;

                        case 241:
                            // Packets accumulate here until a type 18 packet consumes them.
                            if (this.pendingBatch == null)
                                this.pendingBatch = packet;
                            else
                                this.pendingBatch.append(packet);

                            continue;

                        default:
                            continue;
                    }
                }
                catch (Throwable t)
                {
                    ;
                }
            }
        }
    }

    /**
     * If the packet has no "7" field, Network is marked disconnected and reset, and the listener
     * gets onStatus(1). If the field is present and Network is connected, the packet is read as a
     * contact list. If it is present and Network is not connected, nothing happens.
     */
    private void handleSessionCheck(Packet packet)
    {
        String value = packet.getString("7");

        if (value == null)
        {
            Network.getInstance().connected = false;
            Network.getInstance().reset();

            if (this.listener != null)
            {
                try
                {
                    this.listener.onStatus((short) 1);
                }
                catch (Throwable t)
                {
                    ;
                }
            }
        }
        else if (Network.getInstance().connected)
            this.handleSimpleList(packet);
    }

    /**
     * Reads a numeric code from field "66". Codes 3, 13 and 14 give notice 7 and any other code
     * gives notice 30; Network is then reset even without a listener. A missing field returns
     * early with no reset, and so does a non-numeric code, whose parse error is caught.
     */
    private void handleDisconnect(Packet p)
    {
        try
        {
            String v = p.getString("66");

            if (v == null)
                return;

            long code = Long.parseLong(v);

            if (listener != null)
                if (code != 13L && code != 14L && code != 3L)
                    listener.onNotice(null, 30, null);
                else
                    listener.onNotice(null, 7, null);

            Network.getInstance().reset();
        }
        catch (Throwable t)
        {
            /* ignore */
        }
    }

    /**
     * Field "14" must be present. Subtype 5 carries a batch of stored messages delivered through
     * onMessages. Any other subtype is a single message delivered through onMessageData, which
     * carries no time.
     */
    private void handleUserList(Packet packet)
    {
        String text = packet.getString("14");

        if (text != null)
            if (packet.getSubtype() == 5L)
            {
                // The batch size comes from the number of "31" fields, while the values are read
                // from the "4", "5", "14" and "15" fields.
                int count = packet.countOf("31");

                if (count <= 0)
                    return;

                ChatMessage[] messages = new ChatMessage[count];
                // There is one cursor per field. Each cursor advances with nextIndexOf, so the
                // i-th message takes the i-th occurrence of each field.
                int recipientPos = packet.firstIndexOf("4", 0);
                int senderPos = packet.firstIndexOf("5", 0);
                int textPos = packet.firstIndexOf("14", 0);
                int timePos = packet.firstIndexOf("15", 0);

                for (int i = 0; i < count; ++i)
                {
                    String recipients = packet.valueAt(recipientPos);
                    String sender = packet.valueAt(senderPos);
                    String messageText = packet.valueAt(textPos);
                    String seconds = packet.valueAt(timePos);
                    // Field "15" holds seconds, which are turned into milliseconds: "120" becomes
                    // 120000. A non-numeric value throws out of this method, and the whole batch
                    // is lost.
                    long secondsValue = Long.parseLong(seconds);
                    long time = secondsValue * 1000L;
                    recipientPos = packet.nextIndexOf("4", recipientPos);
                    senderPos = packet.nextIndexOf("5", senderPos);
                    textPos = packet.nextIndexOf("14", textPos);
                    timePos = packet.nextIndexOf("15", timePos);
                    messages[i] = new ChatMessage();
                    messages[i].setSenderId(sender);
                    messages[i].setReceiverId(recipients);
                    // Markup is stripped twice for batch messages, but only once for single
                    // messages.
                    messageText = TextUtil.stripMarkup(messageText);
                    messageText = TextUtil.stripMarkup(messageText);
                    Attachment[] attachments = TextUtil.buildItems(messageText, null);
                    messages[i].setAttachments(attachments);
                    messages[i].setMessage(messageText);
                    messages[i].setTime(time);
                }

                if (this.listener != null)
                    try
                    {
                        this.listener.onMessages(messages, (short) 1);
                    }
                    catch (Throwable t)
                    {
                        ;
                    }
            }
            else
            {
                String recipients = packet.getString("4");
                String sender = packet.getString("5");
                String flag;

                // A single message whose "450" field is present and not "0" is dropped.
                if ((flag = packet.getString("450")) != null && !flag.equals("0"))
                    return;

                if (this.listener != null)
                {
                    // The text "<ding>" and the text "ola", in any letter case, are both shown as
                    // "Ola!!!".
                    if (text.equalsIgnoreCase("<ding>") || text.toLowerCase().equals("ola"))
                        text = "Ola!!!";

                    String note = packet.getString("429");

                    ChatMessage message = new ChatMessage();
                    message.setSenderId(sender);
                    message.setReceiverId(recipients);
                    String plainText = TextUtil.stripMarkup(text);
                    message.setAttachments(TextUtil.buildItems(plainText, null));
                    message.setMessage(plainText);

                    try
                    {
                        // The "429" note is stored against the recipients before the message
                        // reaches the listener. If storing it throws, the message is not
                        // delivered.
                        if (note != null)
                            Network.getInstance().storeNote(recipients, note);

                        this.listener.onMessageData(message, (short) 1);
                    }
                    catch (Throwable t)
                    {
                        ;
                    }
                }
            }
    }

    /**
     * Builds one Contact with status 0 for each "7" field, keeping their order, and passes the
     * list to onContactList. A packet with no "7" field produces no call.
     */
    private void handleSimpleList(Packet packet)
    {
        String key = "7";
        int count;

        if ((count = packet.countOf(key)) > 0)
        {
            String[] ids = new String[count];
            int nextPos = packet.firstIndexOf(key, 0);
            int pos = 0;
            boolean last = false;

            // The loop stops after the occurrence whose next search returns a negative position.
            // The array size comes from countOf, so both must find the same fields.
            for (int i = 0; !last; ++i)
            {
                pos = nextPos;

                if ((nextPos = packet.nextIndexOf(key, pos)) < 0)
                    last = true;

                String id = packet.valueAt(pos);
                ids[i] = id;
            }

            Contact[] contacts = new Contact[ids.length];

            for (pos = 0; pos < contacts.length; ++pos)
            {
                contacts[pos] = new Contact();
                contacts[pos].setId(ids[pos]);
                contacts[pos].setStatus((short) 0);
            }

            if (this.listener != null)
                try
                {
                    this.listener.onContactList(contacts, (short) 1);
                }
                catch (Throwable t)
                {
                    ;
                }
        }
    }

    /**
     * Completes login. Each "65" field in pendingBatch starts a group, and the "7" fields up to
     * the next "65" become its contacts. Statuses from pendingPacket are then copied onto matching
     * contacts. If groups were built, Network is marked connected, the listener gets them and the
     * other lists are refreshed. Otherwise the listener gets the empty-message notice and Network
     * is reset.
     */
    private void handleMenuUpdate()
    {
        ChatGroup[] groups = null;

        try
        {
            String groupKey = "65";
            String contactKey = "7";
            // If pendingBatch is null this throws. The catch leaves groups null, which leads to
            // the empty-message branch further down.
            int groupCount = this.pendingBatch.countOf(groupKey);

            if (groupCount > 0)
            {
                groups = new ChatGroup[groupCount];
                int groupIndex = 0;
                boolean lastGroup = false;

                int nextGroup;
                int groupPos;
                // The search starts at -1 so that a "65" field at position 0 is found too.
                for (nextGroup = this.pendingBatch.nextIndexOf(groupKey, -1); !lastGroup; ++groupIndex)
                {
                    groupPos = nextGroup;

                    if ((nextGroup = this.pendingBatch.nextIndexOf(groupKey, groupPos)) < 0)
                        lastGroup = true;

                    String groupName = this.pendingBatch.valueAt(groupPos);
                    groups[groupIndex] = new ChatGroup(groupName);
                    int contactCount;

                    // Counts only the "7" fields lying between this group field and the next one.
                    if ((contactCount = this.pendingBatch.countIn(contactKey, groupPos, nextGroup)) > 0)
                    {
                        int nextContact = this.pendingBatch.nextIndexOf(contactKey, groupPos);
                        boolean lastContact = false;
                        int skipped = 0;
                        int filled = 0;
                        Contact[] contacts = new Contact[contactCount];

                        while (!lastContact)
                        {
                            int contactPos = nextContact;

                            // The search stops at the next group. The last contact of a group
                            // takes nextGroup as its end, so its "317" and "301" lookups stay
                            // inside the group.
                            if ((nextContact = this.pendingBatch.nextIndexOf(contactKey, contactPos, nextGroup)) < 0)
                            {
                                nextContact = nextGroup;
                                lastContact = true;
                            }

                            String rawId = this.pendingBatch.valueAt(contactPos);
                            String id = rawId.toLowerCase();
                            // A new Contact is placed at index filled each time. A skipped entry's
                            // Contact is overwritten by the next one because filled does not
                            // advance.
                            contacts[filled] = new Contact();
                            int fieldPos;

                            if ((fieldPos = this.pendingBatch.nextIndexOf("317", contactPos, nextContact)) >= 0)
                            {
                                String value = this.pendingBatch.valueAt(fieldPos);

                                // A "317" value of "2" marks the contact as modified; any other
                                // value leaves it unmarked.
                                if (value.equals("2"))
                                    contacts[filled].markModified(true);
                            }

                            // entries flagged with 320 are left out of the group
                            if ((fieldPos = this.pendingBatch.nextIndexOf("301", contactPos, nextContact)) >= 0)
                            {
                                String value = this.pendingBatch.valueAt(fieldPos);

                                if (value.equals("320"))
                                {
                                    ++skipped;
                                    continue;
                                }
                            }

                            // The id is stored in lower case and also used as the alias. The merge
                            // below compares ids in lower case as well.
                            contacts[filled].setId(id);
                            contacts[filled].setAlias(id);
                            contacts[filled].setStatus((short) 0);
                            contacts[filled].setDeviceType((short) 2);
                            contacts[filled].setProvider((short) 1);
                            ++filled;
                        }

                        if (skipped > 0 && contacts.length > 0)
                            System.arraycopy(contacts, 0, contacts = new Contact[contacts.length - skipped], 0, contacts.length);
                        groups[groupIndex].setChildren(contacts);
                    }
                }
            }
        }
        catch (Throwable t)
        {
            ;
        }

        // The batch is cleared even when parsing failed, so the next 18 packet needs fresh 241
        // packets.
        this.pendingBatch = null;

        if (this.pendingPacket != null)
        {
            Contact[] pending;

            // Each buffered contact updates the first contact in any group whose id matches
            // without regard to letter case. Buffered contacts with no match are dropped.
            if ((pending = parseAxes(this.pendingPacket)) != null)
            {
                for (int i = 0; i < pending.length; ++i)
                {
                    Contact contact = pending[i];
                    ChatGroup[] groupList = groups;

                    if (groups != null && contact != null)
                        for (int g = 0; g < groupList.length; ++g)
                        {
                            Item3[] items = groupList[g].getChildren();
                            int k = 0;

                            while (k < items.length)
                            {
                                Contact match;

                                if (items[k].getKind() != 1 || !(match = (Contact) items[k]).getId().toLowerCase().equals(contact.getId().toLowerCase()))
                                {
                                    ++k;
                                    continue;
                                }

                                // A status message makes the match status 2 and copies the
                                // message. Otherwise buffered status 0 stays 0 and anything else
                                // becomes 2.
                                if (contact.getStatusMsg() != null)
                                {
                                    match.setStatus((short) 2);
                                    match.setStatusMsg(contact.getStatusMsg());
                                }
                                else if (contact.getStatus() == 0)
                                    match.setStatus((short) 0);
                                else
                                    match.setStatus((short) 2);

                                match.setDeviceType((short) 2);
                                break;
                            }

                            // k is below items.length only after a match, so this break ends the
                            // search over the other groups as well.
                            if (k < items.length)
                                break;
                        }
                }
            }

            this.pendingPacket = null;
        }

        if (this.listener != null)
        {
            if (groups != null)
                try
                {
                    // connected is set before onGroupList, so contact packets arriving after this
                    // go straight to the listener instead of being buffered.
                    Network.getInstance().connected = true;
                    this.listener.onGroupList(null, 0, groups, (short) 1);

                    Network.getInstance();
                    Network.prepareSession();
                    Network.getInstance().refreshLists();
                    Network.getInstance().refreshStatuses();
                    Network.getInstance().refreshChats();
                    Network.getInstance().refreshGroups();
                    Network.getInstance().refreshRooms();
                }
                catch (Throwable t)
                {
                    ;
                }
            else
            {
                // onNotice is outside any try here. A throw from it escapes to run's catch, and
                // the reset below is then skipped.
                this.listener.onNotice(null, 0, Strings.getInstance().emptyMessageText);
                Network.getInstance().reset();
            }
        }
    }

    /**
     * Passes field "4" to onAlias. Field "20" is read, but its value is not used.
     */
    private void handleRedirect(Packet packet)
    {
        String target = packet.getString("4");
        packet.getString("20");

        if (this.listener != null)
        {
            try
            {
                this.listener.onAlias(target);
                return;
            }
            catch (Throwable t)
            {
                ;
            }
        }
    }

    /**
     * The receive thread starts in the constructor, so packets that arrive before this call are
     * discarded.
     */
    public final void setListener(ProtocolHandler listener)
    {
        this.listener = listener;
    }

    /**
     * Sets stopped, then closes and drops the reader. The loop ends at its next check; a pass
     * still in progress sees a null reader only if it has not yet copied the field.
     */
    public final void shutdown()
    {
        this.stopped = true;

        if (this.reader != null)
        {
            this.reader.close();
            this.reader = null;
            return;
        }
    }

    /**
     * Both pending fields start empty. The thread starts as the last step, after the reader and
     * the flag are ready.
     */
    public MessageReceiver(InputStream stream)
    {
        this.pendingPacket = null;
        this.pendingBatch = null;
        this.reader = new PacketReader(stream);
        this.stopped = false;
        (new Thread(this)).start();
    }

    /**
     * Turns each "7" field into a Contact with device type 2. Its "10" and "19" fields are looked
     * for only before the next "7". Returns null when the packet has no "7" field.
     */
    private static Contact[] parseAxes(Packet packet)
    {
        int count;

        if ((count = packet.countOf("7")) > 0)
        {
            Contact[] contacts = new Contact[count];
            int nextPos = packet.firstIndexOf("7", 0);
            int i = 0;
            boolean last = false;

            while (!last)
            {
                int pos = nextPos;

                if ((nextPos = packet.nextIndexOf("7", pos)) < 0)
                    last = true;

                // This default marks a contact whose "10" field is absent. It ends as status 0,
                // just like a "10" value of 12.
                long status = 1515563606L;
                String statusMsg = null;
                String id = packet.valueAt(pos);
                contacts[i] = new Contact();
                contacts[i].setId(id);
                int statusPos;

                // This search is bounded by nextPos, so a contact without its own "10" field
                // keeps the default status.
                if ((statusPos = packet.nextIndexOf("10", pos, nextPos)) >= 0)
                    status = Long.parseLong(packet.valueAt(statusPos));

                int textPos;

                // A "19" text becomes the status message once its link words are removed.
                if ((textPos = packet.nextIndexOf("19", pos, nextPos)) >= 0)
                {
                    String text = packet.valueAt(textPos);
                    int linkPos;

                    // drop every link word together with the space after it
                    while ((linkPos = text.indexOf("http://")) >= 0)
                    {
                        String head = text.substring(0, linkPos);
                        String tail = text.substring(linkPos);
                        int space = tail.indexOf(" ");

                        if (space > 0)
                            text = new StringBuffer(String.valueOf(head)).append(tail.substring(space + 1)).toString();
                        else
                            text = head;
                    }

                    while ((linkPos = text.indexOf("www.")) >= 0)
                    {
                        String head = text.substring(0, linkPos);
                        String tail = text.substring(linkPos);
                        int space = tail.indexOf(" ");

                        if (space > 0)
                            text = new StringBuffer(String.valueOf(head)).append(tail.substring(space + 1)).toString();
                        else
                            text = head;
                    }

                    statusMsg = text;
                    // Setting 0 here means every contact with a "19" text ends with status 2 in
                    // the check below.
                    status = 0L;
                }

                // Status 2 results from any "10" value other than 12, or from a "19" text. A
                // missing "10" field or a value of 12 gives status 0.
                if (status != 1515563606L && status != 12L)
                    contacts[i].setStatus((short) 2);
                else
                    contacts[i].setStatus((short) 0);

                contacts[i].setStatusMsg(statusMsg);
                contacts[i].setDeviceType((short) 2);
                ++i;
            }

            return contacts;
        }
        else
            return null;
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("qb");
    }

    static
    {
        staticClinitSuperClone();
    }
}
