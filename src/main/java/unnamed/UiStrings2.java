/*
 * Fills the interface texts, mostly in English: the constructor assigns literal text to inherited
 * Strings fields, grouped by screen, then builds one hint from two values already set. TermsScreen
 * reads such fields through Strings.getInstance() for its title, question and labels. The static
 * initializer and staticClinitSuperClone make the same CalraRel.classLoaded call with the same
 * key, and no method here reads input or returns a value.
 */
package unnamed;

import calrarel.CalraRel;

public final class UiStrings2 extends Strings {

    static {
        // Runs once, when the class is initialized; staticClinitSuperClone below makes the same
        // call with the same key.
        CalraRel.classLoaded("pu");
    }

    /**
     * Takes no input and only assigns fields, so every text is set once construction returns; each
     * assignment replaces whatever the Strings superclass constructor left in that field.
     */
    public UiStrings2() {
        // ===== Common UI terms =====
        okLabel = "OK";
        backLabel = "Back";
        clearText = "Clear";
        loginText = "Login";
        sendLabel = "Send";
        smileyText = "Smiley";
        exitLabel = "Exit";
        optionsText = "Actions";
        selectText = "Select";
        yesLabel = "Yes";
        noLabel = "No";
        moveText = "Move";
        renameText = "Rename";
        addNickText = "Add Nick";
        addGroupText = "Add Group";
        addText = "Add";
        cancelLabel = "Cancel";
        deleteLabel = "Delete";
        moveRenameText = "Move/Rename";
        signOutText = "Logout";
        chatLabel = "Chat";
        // closeText, like alertTitle, acceptText and viewTermText further down, is read by
        // TermsScreen for its title and menu, so editing it changes that screen as well.
        closeText = "Close";
        registerText = "Register";
        saveLabel = "Save";
        changeText = "Change";
        statusMessageText = "Status Message";
        // Some fields carry the same words; chatWithLabel and chatToLabelText both hold Chat to.
        // They are separate fields, so editing one leaves the other as it is.
        chatWithLabel = "Chat to";
        collapseAllText = "Collapse all";
        mediaText = "Media";
        // otaText is also appended into openMemoryStickHintText at the end, and that hint keeps
        // the value it has at that moment.
        otaText = "OTA";
        viewNowText = "View now!!";
        saveTitle = "Save to phone";
        captureText = "Capture";
        infoLabel = "Detail";
        textOnlyText = "Text only";
        saveButtonText = "Save";
        forwardText = "Forward";
        refreshText = "Refresh";
        goBackText = "Go back";
        spyText = "Spy!";
        waitText = "Please wait...";
        helpLabel = "Help";
        openLabel = "Open";
        inputLabel = "Input";
        submitLabel = "Submit";
        previousText = "Previous";
        nextText = "Next";
        finishText = "Finish";
        shareLabel = "Share";
        zoomLabel = "Zoom";
        joinLabel = "Join";
        searchLabel = "Search";
        softKeyRightText = "Menu";
        topLinkLabel = "Top";
        moveUpText = "Move up";
        moveDownText = "Move down";
        doneMessage = "Done!";
        disconnectText = "Disconnect";
        openLinkLabel = "Open link";
        resumeText = "Resumed";
        blockText = "Block";
        callText = "Call";
        hangupText = "Hang up";
        busyText = "Busy";
        awayText = "Away";
        declineText = "Decline";
        removeFriendText = "Remove friend";
        callPrompt = "Do you want to call this number?";
        
        // ===== Login screen =====
        olaNickLabel = "Ola nick";
        nameLabel = "Full name";
        confirmPasswordLabel = "Retype Password";
        phoneLabel = "Phone";
        codeLabel = "Type number above";
        dateTitle = "Birthday";
        passwordLabel = "Password";
        rememberPasswordText = "Remember";
        hiddenLoginText = "Invisible";
        loggingIn = "Connecting...";
        String nicknameListItemHolder[] = { 
        	"Friends", 
        	"Chatting", 
        	"Chat window" 
        	};
        
        // ===== Panel 1  , Tabs title =====
        homeTitle = "Ola";
        chatListTitle = "Chatting";
        chatWindowText = "Chat window";
        chatRoomText = "Chat room";
        yahooText = "Yahoo!";
        albumLabel = "Photos";
        
        // These three are single words with no punctuation, the form used for short status labels.
        emptyMessageText = "Empty";
        onlineText = "Online";
        offlineText = "Offline";
        
        userEmpty = "Enter your nick!";
        passwordEmpty = "Enter password!";
        chatToLabelText = "Chat to";
        guestPrefix = "Guest";
        
        // ===== notice type of texts =====
        invalidNickOrPasswordText = "Invalid nick or password!";
        invalidPasswordText = "Invalid password!";
        // onlineNoticeText and offlineNoticeText start in lowercase and have no subject, so they
        // read correctly only after a nick or name placed in front of them.
        onlineNoticeText = "online!";
        offlineNoticeText = "offline!";

        emptyListText = "Empty list";
        // selectTitle and toGroupAltText hold identical text; the same is true later for
        // selectPrompt and chatToGroupAltText.
        selectTitle = "To group";
        toGroupAltText = "To group";
        groupNameText = "Group name";
        
        // ===== warnMessages =====
        closeMessage = "Time out, check your GPRS connection, try again later!";
        nameExistsMsg = "Duplicated nick";
        alreadyExistsMsg = "Duplicated group";
        nonExistingNickText = "Non-existing nick";
        cannotDeleteMsg = "Can not delete a not-empty group";
        deleteAllPrefix = "Do you want to delete this group";
        deleteConfirmTitle = "Do you want to delete this nick";
        confirmMoveNickText = "Do you want to move this nick";
        changeGroupNameText = "Change group name";
        // toText is a lone joining word with no spaces of its own, so any sentence built around it
        // has to add the spaces.
        toText = "to";
        newGroupNameText = "New group name";
        confirmLogoutText = "Do you want to logout?";
        selectPrompt = "Chat to group";
	    sendToAllText = "Send to all";
	    withMessageText = "with message";
        newVersionFoundText = "New Ola version found, do you want to update?";
        accountLoggedInElsewhereText = "Account is logged in by other one";
		
        // ===== Error strings  =====
        emptyFieldMsg = "Not enough information!";
        noSpaceSpecialCharText = "Do not use space and special character!";
        groupNameTooShortText = "Group name must be longer than 4 characters!";
        invalidCharsMsg = "Nick can not contain special character";
        spaceMsg = "Nick can not contain space";
        inputTooShortMessage = "Invalid nick";
        invalidStartMsg = "First character is invalid";
        invalidEndMsg = "Last character is invalid";
        shortPasswordMsg = "Password length must be more than five";
        passwordMismatchMsg = "Password and retype password is not matched";
        newPasswordMismatchText = "New password and retype password is not matched";
        errorLabel = "Unknow error";
		validationNumberInvalidText = "Validation number is invalid";
        codeTooShortMessage = "Invalid phone number";
        checkGprsText = "Check your GPRS connection, visit http://blog.chat.example for solutions";
        
        // ===== Yahoo! chat exception =====
        yahooTitleText = "Yahoo!";
        yahooNickLabel = "Yahoo nick";
        yahooAccountLoggedInText = "Yahoo account is logged in by other one";
        
        // ===== Settings =====
        accountText = "Account";
        passwordLabelText = "Password";
        themeLabel = "Theme";
        // oldPassText, labelFirst and labelSecond end with a colon, the form used for labels
        // placed before an input field.
        oldPassText = "Old pass:";
        labelFirst = "New pass:";
        labelSecond = "Retype pass:";

        // ===== chatting =====
        statusMessageLabelText = "Status message";
        chatRoomFullText = "Chat room is full, visit later";
        yahooConnectionFailText = "Yahoo connection is fail, Yahoo must be closed now";
        yahooProblemText = "There's a problem during connecting with Yahoo";

        // ===== friendlist =====
        addFriendEmpty = "Enter Ola nick";
        emptyNameText = "Enter group name";
        // This text has a price in its wording, which is only displayed text; addPromptEnd below
        // finishes a question whose start and nick must come before it.
        enterGroupNameFeeText = "Enter group name - fee 15.000d";
        enterAccountText = "Enter nick";
        addPromptEnd = "to your list?";
        groupCreated = "Group created";
        friendsLabel = "Friends";

        // ===== Photos =====
        deleteDialogTitle = "Do you want to delete this media?";
        mediaStorageHintText = "just send a media into your storage";
        withSizeText = "with size:";
        askOpenTitle = "Do you want to view it now?";
        noImageError = "There's a error with image capturing";
        sendPrompt = "Do you want to send this image to";
        sentMessage = "Send success";
        expiredPhotoText = "Expired photo";
        captureButtonText = "Capture";
        captureNotSupportedText = "Your phone does not support capture. Sorry for this inconvenience";
        sharePrompt = "Do you want to share this photo?";

        // ===== Password recovery, saving, SMS =====
        forgotPasswordText = "Forget pass";
        onText = "ON";
        offText = "OFF";
        savedMessage = "Save success!";
        // Keeps a trailing colon and space, so a phone number can be appended directly with no
        // extra spacing.
        mediaSentBySmsText = "The Media was sent to this phone number: ";
        smsFailedText = "Can not send SMS";
        sendBySmsText = "Send by SMS";
        // This literal, like vietnameseText later, holds a non-ASCII character, so the source must
        // be compiled with the encoding it was saved in or the shown text will be garbled.
        sendMediaSmsCostText = "Sending media by SMS will cost 2.000đ. Do you want to continue?";
        codeInputTitle = "Receiver phonenumber";
        sendingMediaToText = "Sending SMS to";
        listHeader = "Current chatting nicks";
        noCurrentChattingNickText = "There are no current chatting nick, can not send photo";
        closedText = "Closed";
        photoSavedText = "This photo was saved";

        // ===== Chat invitation =====
    	optionOne = "Online Only";
        optionTwo = "All";
        showMenuText = "Show";
        conferenceText = "Conference";
        inviteText = "Invite";
        chooseFriendsInviteText = "Choose friends then invite to conference";
        inviteConferenceModeText = "Invite to conference mode";
        normalModeText = "Normal mode";
        newChatPrefix = "Chat Group";
        inviteMoreText = "Invite more";
        inviteMoreFriendsText = "Invite more friends to conference";
        // invitePrefix and inviteTail read as one sentence only with a name between them.
        // denyJoinConferenceText, acceptJoinConferenceText and leftConferenceText likewise start
        // with a verb and need a subject before them.
        invitePrefix = "Just invite";
        inviteTail = "to conference";
		noSelectionText = "You should mark some buddies to invite conference";
		inviteYouConferenceText = "invite you to conference";
        alreadyOpenNotice = "You already join this conference";
		joinedConferenceOfText = "You just join a conference of";
        denyJoinConferenceText = "deny to join this conference";
        acceptJoinConferenceText = "accept to join this conference";
        lostConnectionText = "Lost connection to server";
        hideText = "Hide";
        reconnectingText = "Reconnecting to server";
        leftConferenceText = "left the conference";
		
        // register form
        registerSuccessText = "Congratulation, register successs";
		oopsText = "Oops!";
        photoCaption = "Avatar:";
        primaryButtonLabel = "Update profile";
        updateProfileSuccessText = "Uupdate profile success";
        profileLabel = "Edit profile";
        // confirmOpenTitle and olaWillCloseText differ only in may versus will, so use the one
        // that matches whether closing is certain.
        confirmOpenTitle = "Ola may be closed, do you want to continue?";
        olaWillCloseText = "Ola will be closed, do you want to continue?";
        errorMessage = "Your device dose not support this function";
        viewUserLabel = "View profile";
        addThisNickText = "Add this nick";
        endOfContentText = "End of content, can not load more";
        setPermissionText = "Set permission";
        labelOne = "Can chat with you";
        labelTwo = "Can send picture";
        labelThree = "Can invite to conference";
        labelFour = "No alls";
        contactFlagsTitle = "Permission of";

        oldPasswordInvalidText = "Old password is invalid";
        headerTitle = "Broard cast";
        joinRoomFirstText = "You should join a room before using this function";
        headerText = "This function help you chat with all member (who use this function too) in a public room";
        roomLabel = "Room";
        
        // loadMoreKey, openPhotoLabel and groupHint are short labels; emptyFieldText carries the
        // same meaning as emptyFieldMsg in different words.
        loadMoreKey = "More";
        openPhotoLabel = "View photo";
        groupHint = "Press enter to view";
        emptyFieldText = "Please enter full information!";

        // ===== multimedia =====
        mediaTitleText = "Media";
        playLabel = "Play";
        stopLabel = "Stop";
        pauseLabel = "Pause";
        cameraText = "Camera";
        audioText = "Audio";
        videoText = "Video";
        fromMemoryText = "From memory";
        formTitle = "Record audio";
        startLabel = "Start";
        voiceRecordHint = "Press Start to record";
        recordStartedMsg = "Recording... Press Stop to end";
        // recordedLabel and withSizeIsText end without a value, and separator begins with a comma
        // and a space, so each must be joined to the text next to it to read correctly.
        recordedLabel = "Size of recorded file is";
        withSizeIsText = "with size is";
        recordFailedMsg = "Your device did not support this function";
        captureTitle = "Camera";
        pressStartRecordAgainText = "Press Start to record";
        cameraError = "The camera did not actived or your device did not support this function";
        fileNamePrompt = "File name";
        rerecordLabel = "Record again";
        separator = ", time";
        feedbackLabel = "Feedback";
        
        // ===== Ola categoies =====
        storeText = "Store";
        operationText = "Functions";
        featuresText = "Utilities";
        setAvatarText = "Set Avatar";
        setAvatarFromImageText = "You must set avatar from a image";
        secondaryButtonLabel = "Remove avatar";
	    confirmRemoveAvatarText = "Do you want to remove the avatar?";

        // ===== invisiblity =====
        invisibleTitleText = "Invisible";
        availableText = "Available";
        
        // ===== setting =====
        settingsText = "Settings";
        fontText = "Font";
        olaFontText = "Ola Font";
        deviceFontText = "System Font";
        // settingsNotice only tells the user that a restart is needed; nothing in this class
        // applies the font or any other setting.
        settingsNotice = "You must restart Ola to apply this setting";
        soundSettingText = "Sound";
        vibrateText = "Vibrate";
        
        // ===== game =====
        startTitle = "Play";
        pairGameText = "Pair game";
        caroText = "Caro";
        gameText = "Game";
        notInGameMessage = "Game is not ready now";
        // A new four-entry array is built on each construction, so valid indexes are 0 to 3;
        // adding a game means appending an entry here.
        gameNames = new String[] {
       		"",
            "Pair game",
            "Caro game",
            "Co Vay"
        };
        // inviteToPlayText, playVerbText and withMeText are fragments with no subject or object;
        // each needs text around it to form a sentence.
        inviteToPlayText = "invite you to play";
        playVerbText = "Play";
        withMeText = "with me?";
        denyPlayGameText = "deny to play game";
        quitText = "quit";
        replayText = "Replay";
        replayAltText = "Replay";
        inviteReplayText = "invite you to replay";
        replayRequestSentText = "Send request to replay game success";
        replayAcceptedText = "Your friend accept to replay game";
        replayDeclinedText = "Your friend didn't accept to replay game";
        // reject holds Deny, while declineText above holds Decline; the two are set independently.
        reject = "Deny";
        gameStartedText = "Game started";
        opponentPrompt = "Waiting for";
        soundOnMsg = "Sound on";
        soundOffMsg = "Sound off";
        scoreText = "Score";
        endText = "End";
        extraLabel = "Saved games";
        menuReturnNotice = "Back to menu";
        
        // ===== Ola me =====
        meLabel = "Ola Me";
        homepageText = "Homepage";
        promptTitle = "Post Me";
        sendMeText = "Post Me SMS";
        meMessageText = "ME mesage";
	    connectPrompt = "ME mesage by SMS - fee 500d";
        statusMessageHashText = "Status Message(#)";
        followText = "Follow";
        confirmListenMessagesText = "Do you want to listen messages from this nick";
        stopFollowText = "Stop follow";
        confirmStopFollowingText = "Do you want to stop following this nick";
        messageTitle = "Message";
        listenRequestText = "request to listen messages from you, do you agree?";
        viewMeText = "View ME";
        rootTitle = "Group";
        otherGroupsText = "Other groups";
        createLabel = "Create group";
	    replyLabel = "Reply to";
        olaMeDescriptionText = "Ola ME - Share out loud. You could listen and share status to the followers. Web version at http://me.chat.example";
        aboutMeText = "About ME";
        // youGotText and newMeMessageText form one message only when further text is placed
        // between them.
        youGotText = "You got";
        newMeMessageText = "new ME message(s)";
	    // alertTitle is the title that TermsScreen passes to its text box.
	    alertTitle = "Notice";
        attCameraText = "Att. camera";
        attVideoText = "Att. Video";
        attSoundText = "Att. Sound";
        openItemLabel = "View Photo";
        openItemLabelType2 = "View Video";
        openItemLabelType3 = "Open Voice";
        openFileText = "Open File";
	    connectDoneMessage = "Post ME message success";
        
        // ===== configuration panel=====
        unknownText = "Unknown";
        extraText = "Others";
        scrollEffectText = "Flying effect";
        openFirstItemAction = "Ola will run faster if you turn off this effect";
        languageText = "Language";
    	// vietnameseText and englishText name the two languages, each in its own words.
    	vietnameseText = "Việt Nam";
        englishText = "English";
        changeAliasText = "Change alias";
        listTitle = "Move to";
        editPrefix = "Depend on";
	    aboutPrefixText = "Set alias for";
        asText = "As";
        resetPrompt = "System will help you recover your password. Please type your Ola nick";
	xtPrompt = "Help you protect your account. Please type your Ola nick";
        giftOlaText = "Send Ola";
        olaPrompt = "Send Ola to your friend by SMS?";
	    connectLabel = "Post ME";
        closeAllText = "Close all";
        changingServerText = "Changing server...";
        startLoginText = "Start login...";
	    encryptingText = "Encrypting data...";
        
        // about OLA
        olaInfoText = "About Ola";
        olaVersionText = "Ola version";
        developedByText = "is developed by Sample Studio Corp. (http://www.studio.example).";
        defaultServerLabel = "Server";
        creditNameOneText = "Alex Carter";
        creditNameTwoText = "Sam Brooks";
        mobileText = "Mobile";
        creditNameThreeText = "Jordan Hale";
        creditNameFourText = "Taylor Reed";
        webText = "Web";
        meUrlText = "http://me.chat.example";
        creditNameFiveText = "Casey Morgan";
        graphicsText = "Graphics";
        creditNameSixText = "Riley Quinn";
        creditNameSevenText = "Jamie Fox";        
        creditNameEightText = "Drew Palmer";
        supportOlaText = "Support Ola";
        donateQuestion = "Do you agree to donate 15.000d? Your idea";
        donateSentMessage = "Thanks for your support. Ola will be developed stronger by your support";
        // termsQuestionText contains the same address that TermsScreen stores in termUrl. They are
        // separate literals, so a change to one must be copied to the other to keep them matching.
        termsQuestionText = "Do you accept with term and conditions of Ola at http://term.chat.example?";
        // acceptText labels both the accept button and the accept menu item of TermsScreen;
        // viewTermText labels its view-term item.
        acceptText = "Acept";
        viewTermText = "View term";

        // ===== game =====
        startGameHint = "Use num 2-4-6-8 to move, 5 to fire, # to hide Game and * to on/off message showing";
        option1Label = "Show chat contents";
        option2Label = "Hide chat contents";
        exitConfirmText = "Your will be loser if this game is not finished";
        unavailableText = "is using old Ola version, so he(she) can not play game with you";

        // ==== to be classified =====
        emptyNameMessage = "Full name is invalid";
        setPermissionFailedText = "Can not set permission";
        noSharingPhotoText = "No sharing photo";
        addBuddyFailedText = "Can not add buddy to this group";
        invalidNameText = "Group name is invalid";
        accountInactivatedText = "This account is inactivated";
        accountLockedText = "This account is locked";
        lockedStatus = "Locked";
        spamWarningText = "SPAM: Don't repeating the same actions so fast";
        invalidPermissionText = "Invalid permission";
        noInternetPermissionText = "The phone have no permission to connect internet or do something else";
        serverBusyText = "Server is busy now, please try again later";
        contentNotFoundText = "Content not found";
        actionNotAllowedText = "This action is not allowed";
        copyLabel = "Copy";
        paste = "Paste";
        savingText = "Saving...";
        chatToGroupAltText = "Chat to group";
        chatToAllText = "Chat to all";
        // sendsOneText and byOlaChatText carry leading and trailing spaces so they can be joined
        // between other words without added spacing; trimming them would run the words together.
        sendsOneText = " sends 1 ";
        byOlaChatText = " by Ola Chat ";
        confirmLoginMessage = "Using Yahoo cost more GPRS. Do you agree?";
        // The overlay texts are assigned in the order 2, 4, 1, 3. The order does not matter,
        // because each assignment stands alone.
        overlayText2 = "You win!!";
        overlayText4 = "Try again!!";
        overlayText1 = "Congratulation!!";
        overlayText3 = "So sorry!!";
        confirmPrefix = "Price";
        downloadingText = "Downloading...";
        // Keeps a trailing space for the size that follows it.
        fileSizeText = "File size: ";
        continueText = "Continue?";
        receivedOneText = "You've just received 1";
        clickAndSeeText = "Click and see!";
        photoText = "Photo";
        voiceText = "Voice";
        videoTypeText = "Video";
        fileText = "File";
        onReceiveMediaText = "When you got new Media";
        showNotificationText = "Show notify dialog";
        showInChatText = "Add to chat content";
        viewText = "View";
        viewChannelLabel = "View group";
        // timeoutNotice, isOnlineText and isInvisibleText are predicates without a subject, so a
        // nick has to come before them.
        timeoutNotice = "is offline";
        isOnlineText = "is online";
        isInvisibleText = "is invisible";
        enterUsernameText = "Enter username";
        enterPasswordText = "Enter password";
        atLeastSixText = "At least 6 characters";
        nicknameHint = "Enter fullname";
        hintThird = "Re-type password above";
        emailHint = "Your mobile phone";
        codeHint = "Enter number above";
        pressOkMenuText = "Press Ok to show menu";
        lastMessageAtText = "Last message at";
        hintFirst = "Enter old password";
        hintSecond = "Enter new password";
        statusPrefix = "Press";
        statusSuffix = "to start.";
        formatNotSupportedText = "Your phone does not support this format.";
        poorGprsText = "Poor GPRS! Cannot sign in Yahoo. Try later!";
        actionText = "Action";
        verifyNickText = "Verify account";
        warningText = "Warning";
        confirmTitle = "Do you agree?";
        busyMessage = "Sending. Please wait!!";
        emptyInputMessage = "Please enter the phone number of receiver.";
        typeMeMessageText = "Type your ME message before sending.";
        // expiryMessage, expiryMessageEnd and expiryDateLabel are pieces of one notice; the latter
        // two start with a period and a space because they continue a sentence rather than start
        // one.
        expiryMessage = "Your phone is locked until";
        expiryMessageEnd = ". Cost 15000d to unlock your phone now";
        expiryActionLabel = "Unlock";
        profileSavedMessage = "Unlock success";
        expiryDateLabel = ". Your phone will be released at";
        justReleasedText = "Just released";
        freeDownloadText = "FREE download";
        freeDownloadDescriptionText = "Download for FREE a lot of interesting games and applications. Moreover, chance to win many many VALUABLE rewards from system.";
        statusSuffixA = "Verified";
        statusSuffixB = "Not verified";
        captureSizeText = "Picture size";
        defaultText = "Default";
        // These labels quote picture sizes as plain text; switchToImage and switchToVideo hold two
        // of the size choices, not media-type texts.
        switchToImage = "Large - 640x480";
        switchToVideo = "Very Large - 1280x960";
        imagePlaceholder = "Click to view...";
        // errorPrefix ends with a colon and a space and errorSuffix begins with a period, so they
        // form one sentence only when a value is placed after each.
        errorPrefix = "Not support size: ";
        errorSuffix = ". Auto change to: ";
        uploadPendingMessage = "Do not allow to upload the same file to system in many times. Spam action will be loked!";
        exiting = "Shutting down. Please wait...";
        vipFeatureText = "Feature for only member who has VIP icon";
        // Built last because it reads okLabel and otaText; with the values above it reads Press OK
        // to open OTA. Select Application section to download Ola support memory stick. Moving it
        // before those assignments would embed whatever the fields held then, and
        // StringBuffer.append writes null for a null string.
        openMemoryStickHintText = new StringBuffer().append("Press ").append(okLabel).append(" to open ").append(otaText).append(". Select Application section to download Ola support memory stick.").toString();
    }

    /**
     * Repeats the static initializer's call with the same key and can be called directly; it sets
     * no fields.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("pu");
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void staticSuperCleaningRoutine() {}
}
