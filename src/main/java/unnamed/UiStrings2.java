package unnamed;

import calrarel.CalraRel;

public final class UiStrings2 extends Strings {

    static {
        CalraRel.classLoaded("pu");
    }

    public UiStrings2() {
        // ===== Common UI terms =====
        okText = "OK";
        backText = "Back";
        clearText = "Clear";
        loginText = "Login";
        sendText = "Send";
        smileyText = "Smiley";
        exitText = "Exit";
        actionsText = "Actions";
        selectText = "Select";
        yesText = "Yes";
        noText = "No";
        moveText = "Move";
        renameText = "Rename";
        addNickText = "Add Nick";
        addGroupText = "Add Group";
        addText = "Add";
        cancelText = "Cancel";
        deleteText = "Delete";
        moveRenameText = "Move/Rename";
        logoutText = "Logout";
        chatText = "Chat";
        closeText = "Close";
        registerText = "Register";
        saveText = "Save";
        changeText = "Change";
        statusMessageText = "Status Message";
        chatToText = "Chat to";
        collapseAllText = "Collapse all";
        mediaText = "Media";
        otaText = "OTA";
        viewNowText = "View now!!";
        saveToPhoneText = "Save to phone";
        captureText = "Capture";
        detailText = "Detail";
        textOnlyText = "Text only";
        saveButtonText = "Save";
        forwardText = "Forward";
        refreshText = "Refresh";
        goBackText = "Go back";
        spyText = "Spy!";
        pleaseWaitText = "Please wait...";
        
        // ===== Login screen =====
        olaNickText = "Ola nick";
        fullNameText = "Full name";
        retypePasswordText = "Retype Password";
        phoneText = "Phone";
        typeNumberAboveText = "Type number above";
        birthdayText = "Birthday";
        passwordText = "Password";
        rememberText = "Remember";
        invisibleText = "Invisible";
        connectingText = "Connecting...";
        String nicknameListItemHolder[] = { 
        	"Friends", 
        	"Chatting", 
        	"Chat window" 
        	};
        
        // ===== Panel 1  , Tabs title =====
        olaText = "Ola";
        chattingText = "Chatting";
        chatWindowText = "Chat window";
        chatRoomText = "Chat room";
        yahooText = "Yahoo!";
        photosText = "Photos";
        
        emptyText = "Empty";
        onlineText = "Online";
        offlineText = "Offline";
        
        enterNickPromptText = "Enter your nick!";
        enterPasswordPromptText = "Enter password!";
        chatToLabelText = "Chat to";
        
        // ===== notice type of texts =====
        invalidNickOrPasswordText = "Invalid nick or password!";
        invalidPasswordText = "Invalid password!";
        onlineNoticeText = "online!";
        offlineNoticeText = "offline!";

        emptyListText = "Empty list";
        toGroupText = "To group";
        toGroupAltText = "To group";
        groupNameText = "Group name";
        
        // ===== warnMessages =====
        timeOutText = "Time out, check your GPRS connection, try again later!";
        duplicatedNickText = "Duplicated nick";
        duplicatedGroupText = "Duplicated group";
        nonExistingNickText = "Non-existing nick";
        cannotDeleteGroupText = "Can not delete a not-empty group";
        confirmDeleteGroupText = "Do you want to delete this group";
        confirmDeleteNickText = "Do you want to delete this nick";
        confirmMoveNickText = "Do you want to move this nick";
        changeGroupNameText = "Change group name";
        toText = "to";
        newGroupNameText = "New group name";
        confirmLogoutText = "Do you want to logout?";
        chatToGroupText = "Chat to group";
	    sendToAllText = "Send to all";
	    withMessageText = "with message";
        newVersionFoundText = "New Ola version found, do you want to update?";
        accountLoggedInElsewhereText = "Account is logged in by other one";
		
        // ===== Error strings  =====
        notEnoughInfoText = "Not enough information!";
        noSpaceSpecialCharText = "Do not use space and special character!";
        groupNameTooShortText = "Group name must be longer than 4 characters!";
        nickSpecialCharText = "Nick can not contain special character";
        nickSpaceText = "Nick can not contain space";
        invalidNickText = "Invalid nick";
        firstCharInvalidText = "First character is invalid";
        lastCharInvalidText = "Last character is invalid";
        passwordLengthText = "Password length must be more than five";
        passwordMismatchText = "Password and retype password is not matched";
        newPasswordMismatchText = "New password and retype password is not matched";
        unknownErrorText = "Unknow error";
		validationNumberInvalidText = "Validation number is invalid";
        invalidPhoneNumberText = "Invalid phone number";
        checkGprsText = "Check your GPRS connection, visit http://blog.chat.example for solutions";
        
        // ===== Yahoo! chat exception =====
        yahooTitleText = "Yahoo!";
        yahooNickText = "Yahoo nick";
        yahooAccountLoggedInText = "Yahoo account is logged in by other one";
        
        // ===== Settings =====
        accountText = "Account";
        passwordLabelText = "Password";
        themeText = "Theme";
        oldPassText = "Old pass:";
        newPassText = "New pass:";
        retypePassText = "Retype pass:";

        // ===== chatting =====
        statusMessageLabelText = "Status message";
        chatRoomFullText = "Chat room is full, visit later";
        yahooConnectionFailText = "Yahoo connection is fail, Yahoo must be closed now";
        yahooProblemText = "There's a problem during connecting with Yahoo";

        // ===== friendlist =====
        enterOlaNickText = "Enter Ola nick";
        enterGroupNameText = "Enter group name";
        enterGroupNameFeeText = "Enter group name - fee 15.000d";
        enterNickText = "Enter nick";

        // ===== Photos =====
        confirmDeleteMediaText = "Do you want to delete this media?";
        mediaStorageHintText = "just send a media into your storage";
        withSizeText = "with size:";
        confirmViewNowText = "Do you want to view it now?";
        imageCaptureErrorText = "There's a error with image capturing";
        confirmSendImageText = "Do you want to send this image to";
        sendSuccessText = "Send success";
        expiredPhotoText = "Expired photo";
        captureButtonText = "Capture";
        captureNotSupportedText = "Your phone does not support capture. Sorry for this inconvenience";

        // ===== Password recovery, saving, SMS =====
        forgetPassText = "Forget pass";
        onText = "ON";
        offText = "OFF";
        saveSuccessText = "Save success!";
        mediaSentToPhoneText = "The Media was sent to this phone number: ";
        cannotSendSmsText = "Can not send SMS";
        sendBySmsText = "Send by SMS";
        sendMediaSmsCostText = "Sending media by SMS will cost 2.000đ. Do you want to continue?";
        receiverPhoneText = "Receiver phonenumber";
        sendingSmsToText = "Sending SMS to";
        currentChattingNicksText = "Current chatting nicks";
        noCurrentChattingNickText = "There are no current chatting nick, can not send photo";
        closedText = "Closed";
        photoSavedText = "This photo was saved";

        // ===== Chat invitation =====
    	onlineOnlyText = "Online Only";
        allText = "All";
        showText = "Show";
        conferenceText = "Conference";
        inviteText = "Invite";
        chooseFriendsInviteText = "Choose friends then invite to conference";
        inviteConferenceModeText = "Invite to conference mode";
        normalModeText = "Normal mode";
        chatGroupText = "Chat Group";
        inviteMoreText = "Invite more";
        inviteMoreFriendsText = "Invite more friends to conference";
        justInviteText = "Just invite";
        toConferenceText = "to conference";
		markBuddiesInviteText = "You should mark some buddies to invite conference";
		inviteYouConferenceText = "invite you to conference";
        alreadyJoinConferenceText = "You already join this conference";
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
        avatarLabelText = "Avatar:";
        updateProfileText = "Update profile";
        updateProfileSuccessText = "Uupdate profile success";
        editProfileText = "Edit profile";
        olaMayCloseText = "Ola may be closed, do you want to continue?";
        olaWillCloseText = "Ola will be closed, do you want to continue?";
        deviceNotSupportFunctionText = "Your device dose not support this function";
        viewProfileText = "View profile";
        addThisNickText = "Add this nick";
        endOfContentText = "End of content, can not load more";
        setPermissionText = "Set permission";
        canChatWithYouText = "Can chat with you";
        canSendPictureText = "Can send picture";
        canInviteConferenceText = "Can invite to conference";
        noAllsText = "No alls";
        permissionOfText = "Permission of";

        oldPasswordInvalidText = "Old password is invalid";
        broadcastText = "Broard cast";
        joinRoomFirstText = "You should join a room before using this function";
        broadcastHelpText = "This function help you chat with all member (who use this function too) in a public room";
        roomText = "Room";
        
        moreText = "More";
        viewPhotoText = "View photo";
        pressEnterToViewText = "Press enter to view";
        fullInfoRequiredText = "Please enter full information!";

        // ===== multimedia =====
        mediaTitleText = "Media";
        playText = "Play";
        stopText = "Stop";
        pauseText = "Pause";
        cameraText = "Camera";
        audioText = "Audio";
        videoText = "Video";
        fromMemoryText = "From memory";
        recordAudioText = "Record audio";
        startText = "Start";
        pressStartRecordText = "Press Start to record";
        recordingText = "Recording... Press Stop to end";
        recordedSizeText = "Size of recorded file is";
        withSizeIsText = "with size is";
        deviceNotSupportThisText = "Your device did not support this function";
        cameraTitleText = "Camera";
        pressStartRecordAgainText = "Press Start to record";
        cameraNotActivatedText = "The camera did not actived or your device did not support this function";
        
        // ===== Ola categoies =====
        storeText = "Store";
        functionsText = "Functions";
        utilitiesText = "Utilities";
        setAvatarText = "Set Avatar";
        setAvatarFromImageText = "You must set avatar from a image";
        removeAvatarText = "Remove avatar";
	    confirmRemoveAvatarText = "Do you want to remove the avatar?";

        // ===== invisiblity =====
        invisibleTitleText = "Invisible";
        availableText = "Available";
        
        // ===== setting =====
        settingsText = "Settings";
        fontText = "Font";
        olaFontText = "Ola Font";
        systemFontText = "System Font";
        restartToApplyText = "You must restart Ola to apply this setting";
        soundText = "Sound";
        vibrateText = "Vibrate";
        
        // ===== game =====
        playGameText = "Play";
        pairGameText = "Pair game";
        caroText = "Caro";
        gameText = "Game";
        gameNotReadyText = "Game is not ready now";
        gameNames = new String[] {
       		"",
            "Pair game",
            "Caro game",
            "Co Vay"
        };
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
        
        // ===== Ola me =====
        olaMeText = "Ola Me";
        homepageText = "Homepage";
        postMeText = "Post Me";
        postMeSmsText = "Post Me SMS";
        meMessageText = "ME mesage";
	    meMessageSmsFeeText = "ME mesage by SMS - fee 500d";
        statusMessageHashText = "Status Message(#)";
        followText = "Follow";
        confirmListenMessagesText = "Do you want to listen messages from this nick";
        stopFollowText = "Stop follow";
        confirmStopFollowingText = "Do you want to stop following this nick";
        messageText = "Message";
        listenRequestText = "request to listen messages from you, do you agree?";
        viewMeText = "View ME";
        groupText = "Group";
        otherGroupsText = "Other groups";
        createGroupText = "Create group";
	    replyToText = "Reply to";
        olaMeDescriptionText = "Ola ME - Share out loud. You could listen and share status to the followers. Web version at http://me.chat.example";
        aboutMeText = "About ME";
        youGotText = "You got";
        newMeMessageText = "new ME message(s)";
	    noticeText = "Notice";
        attCameraText = "Att. camera";
        attVideoText = "Att. Video";
        attSoundText = "Att. Sound";
        viewPhotoAltText = "View Photo";
        viewVideoText = "View Video";
        openVoiceText = "Open Voice";
        openFileText = "Open File";
	    postMeSuccessText = "Post ME message success";
        
        // ===== configuration panel=====
        unknownText = "Unknown";
        othersText = "Others";
        flyingEffectText = "Flying effect";
        flyingEffectHintText = "Ola will run faster if you turn off this effect";
        languageText = "Language";
    	vietnameseText = "Việt Nam";
        englishText = "English";
        changeAliasText = "Change alias";
        moveToText = "Move to";
        dependOnText = "Depend on";
	    setAliasForText = "Set alias for";
        asText = "As";
        recoverPasswordHintText = "System will help you recover your password. Please type your Ola nick";
	protectAccountHintText = "Help you protect your account. Please type your Ola nick";
        sendOlaText = "Send Ola";
        sendOlaSmsText = "Send Ola to your friend by SMS?";
	    postMeButtonText = "Post ME";
        closeAllText = "Close all";
        changingServerText = "Changing server...";
        startLoginText = "Start login...";
	    encryptingText = "Encrypting data...";
        
        // about OLA
        aboutOlaText = "About Ola";
        olaVersionText = "Ola version";
        developedByText = "is developed by Sample Studio Corp. (http://www.studio.example).";
        serverText = "Server";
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
        donateQuestionText = "Do you agree to donate 15.000d? Your idea";
        thanksSupportText = "Thanks for your support. Ola will be developed stronger by your support";
        termsQuestionText = "Do you accept with term and conditions of Ola at http://term.chat.example?";
        acceptText = "Acept";
        viewTermText = "View term";

        // ===== game =====
        gameControlsHelpText = "Use num 2-4-6-8 to move, 5 to fire, # to hide Game and * to on/off message showing";
        showChatContentsText = "Show chat contents";
        hideChatContentsText = "Hide chat contents";
        loserWarningText = "Your will be loser if this game is not finished";
        oldVersionWarningText = "is using old Ola version, so he(she) can not play game with you";

        // ==== to be classified =====
        fullNameInvalidText = "Full name is invalid";
        setPermissionFailedText = "Can not set permission";
        noSharingPhotoText = "No sharing photo";
        addBuddyFailedText = "Can not add buddy to this group";
        groupNameInvalidText = "Group name is invalid";
        accountInactivatedText = "This account is inactivated";
        accountLockedText = "This account is locked";
        spamWarningText = "SPAM: Don't repeating the same actions so fast";
        invalidPermissionText = "Invalid permission";
        noInternetPermissionText = "The phone have no permission to connect internet or do something else";
        serverBusyText = "Server is busy now, please try again later";
        contentNotFoundText = "Content not found";
        actionNotAllowedText = "This action is not allowed";
        copyText = "Copy";
        pasteText = "Paste";
        savingText = "Saving...";
        chatToGroupAltText = "Chat to group";
        chatToAllText = "Chat to all";
        sendsOneText = " sends 1 ";
        byOlaChatText = " by Ola Chat ";
        yahooGprsCostText = "Using Yahoo cost more GPRS. Do you agree?";
        youWinText = "You win!!";
        tryAgainText = "Try again!!";
        congratulationText = "Congratulation!!";
        soSorryText = "So sorry!!";
        priceText = "Price";
        downloadingText = "Downloading...";
        fileSizeText = "File size: ";
        continueText = "Continue?";
        receivedOneText = "You've just received 1";
        clickAndSeeText = "Click and see!";
        photoText = "Photo";
        voiceText = "Voice";
        videoTypeText = "Video";
        fileText = "File";
        newMediaText = "When you got new Media";
        showNotifyDialogText = "Show notify dialog";
        addToChatContentText = "Add to chat content";
        viewText = "View";
        viewGroupText = "View group";
        isOfflineText = "is offline";
        isOnlineText = "is online";
        isInvisibleText = "is invisible";
        enterUsernameText = "Enter username";
        enterPasswordText = "Enter password";
        atLeastSixText = "At least 6 characters";
        enterFullNameText = "Enter fullname";
        retypePasswordAboveText = "Re-type password above";
        yourMobilePhoneText = "Your mobile phone";
        enterNumberAboveText = "Enter number above";
        pressOkMenuText = "Press Ok to show menu";
        lastMessageAtText = "Last message at";
        enterOldPasswordText = "Enter old password";
        enterNewPasswordText = "Enter new password";
        pressText = "Press";
        toStartText = "to start.";
        formatNotSupportedText = "Your phone does not support this format.";
        poorGprsText = "Poor GPRS! Cannot sign in Yahoo. Try later!";
        actionText = "Action";
        verifyAccountText = "Verify account";
        warningText = "Warning";
        agreeQuestionText = "Do you agree?";
        sendingWaitText = "Sending. Please wait!!";
        enterReceiverPhoneText = "Please enter the phone number of receiver.";
        typeMeMessageText = "Type your ME message before sending.";
        phoneLockedUntilText = "Your phone is locked until";
        unlockCostText = ". Cost 15000d to unlock your phone now";
        unlockText = "Unlock";
        unlockSuccessText = "Unlock success";
        phoneReleasedAtText = ". Your phone will be released at";
        justReleasedText = "Just released";
        freeDownloadText = "FREE download";
        freeDownloadDescriptionText = "Download for FREE a lot of interesting games and applications. Moreover, chance to win many many VALUABLE rewards from system.";
        verifiedText = "Verified";
        notVerifiedText = "Not verified";
        pictureSizeText = "Picture size";
        defaultText = "Default";
        largeSizeText = "Large - 640x480";
        veryLargeSizeText = "Very Large - 1280x960";
        clickToViewText = "Click to view...";
        notSupportedSizeText = "Not support size: ";
        autoChangeToText = ". Auto change to: ";
        spamUploadWarningText = "Do not allow to upload the same file to system in many times. Spam action will be loked!";
        shuttingDownText = "Shutting down. Please wait...";
        vipFeatureText = "Feature for only member who has VIP icon";
        openMemoryStickHintText = new StringBuffer().append("Press ").append(okText).append(" to open ").append(otaText).append(". Select Application section to download Ola support memory stick.").toString();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("pu");
    }

    public static void staticSuperCleaningRoutine() {}
}
