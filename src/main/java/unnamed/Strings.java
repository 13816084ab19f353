/*
 * Holds every user-facing text as a public field of one shared object, so screens read a label as
 * Strings.getInstance().someField instead of carrying literals. The class is abstract and assigns
 * no values itself: a concrete subclass fills the fields, and the private static instance decides
 * whose object is read. getInstance creates the Vietnamese object on first use if none exists, and
 * loadLanguage swaps in a fresh object for the chosen language. Code that looks texts up through
 * getInstance at each use follows a switch, while Command objects or strings captured earlier keep
 * the texts they were built with.
 */
package unnamed;

/**
 * The string table: one field for each text the messenger shows. UiStrings2 fills it with the
 * English texts and StringsVi with the Vietnamese ones. Vietnamese is the default; the language
 * setting (SettingsStore.values[16], "1" = English) makes the other table current at start-up and
 * the settings screen switches it through loadLanguage.
 */
public abstract class Strings {

    /**
     * Null until the first getInstance or loadLanguage call; after that it is only ever replaced
     * by a whole new table and is never cleared, so getInstance returns a non-null object once
     * either has run.
     */
    private static Strings instance;

    // ===== Common UI terms =====
    public String okLabel;
    /**
     * VoiceRecordForm's back command carries this text; choosing it returns the display to
     * MainCanvas and releases the form's player and audio buffers.
     */
    public String backLabel;
    public String clearText;
    public String loginText;
    public String sendLabel;
    public String smileyText;
    public String exitLabel;
    public String optionsText;
    public String selectText;
    public String yesLabel;
    public String noLabel;
    public String moveText;
    public String renameText;
    public String addNickText;
    public String addGroupText;
    public String addText;
    public String cancelLabel;
    public String deleteLabel;
    public String moveRenameText;
    public String signOutText;
    public String chatLabel;
    public String closeText;
    public String registerText;
    public String saveLabel;
    public String changeText;
    public String statusMessageText;
    public String chatWithLabel;
    public String collapseAllText;
    public String mediaText;
    public String otaText;
    public String viewNowText;
    public String saveTitle;
    public String captureText;
    public String infoLabel;
    public String textOnlyText;
    public String saveButtonText;
    public String forwardText;
    public String refreshText;
    public String goBackText;
    public String spyText;
    public String waitText;
    public String helpLabel;
    public String openLabel;
    public String inputLabel;
    public String submitLabel;
    public String previousText;
    public String nextText;
    public String finishText;
    public String shareLabel;
    public String zoomLabel;
    public String joinLabel;
    public String searchLabel;
    public String softKeyRightText;
    public String topLinkLabel;
    public String moveUpText;
    public String moveDownText;
    public String doneMessage;
    public String disconnectText;
    public String openLinkLabel;
    public String resumeText;
    public String blockText;
    public String callText;
    public String hangupText;
    public String busyText;
    public String awayText;
    public String declineText;
    public String removeFriendText;
    public String callPrompt;
    // ===== Login screen =====
    public String olaNickLabel;
    public String nameLabel;
    public String confirmPasswordLabel;
    public String phoneLabel;
    public String codeLabel;
    public String dateTitle;
    public String passwordLabel;
    public String rememberPasswordText;
    public String hiddenLoginText;
    public String loggingIn;
    // ===== Panel 1  , Tabs title =====
    public String homeTitle;
    public String chatListTitle;
    public String chatWindowText;
    public String chatRoomText;
    public String yahooText;
    public String albumLabel;
    public String emptyMessageText;
    public String onlineText;
    public String offlineText;
    public String userEmpty;
    public String passwordEmpty;
    public String chatToLabelText;
    public String guestPrefix;
    // ===== notice type of texts =====
    public String invalidNickOrPasswordText;
    public String invalidPasswordText;
    public String onlineNoticeText;
    public String offlineNoticeText;
    public String emptyListText;
    public String selectTitle;
    public String toGroupAltText;
    public String groupNameText;
    // ===== warnMessages =====
    public String closeMessage;
    public String nameExistsMsg;
    public String alreadyExistsMsg;
    public String nonExistingNickText;
    public String cannotDeleteMsg;
    public String deleteAllPrefix;
    public String deleteConfirmTitle;
    public String confirmMoveNickText;
    public String changeGroupNameText;
    public String toText;
    public String newGroupNameText;
    public String confirmLogoutText;
    public String selectPrompt;
    public String sendToAllText;
    public String withMessageText;
    public String newVersionFoundText;
    public String accountLoggedInElsewhereText;
    // ===== Error strings  =====
    public String emptyFieldMsg;
    public String noSpaceSpecialCharText;
    public String groupNameTooShortText;
    public String invalidCharsMsg;
    public String spaceMsg;
    public String inputTooShortMessage;
    public String invalidStartMsg;
    public String invalidEndMsg;
    public String shortPasswordMsg;
    public String passwordMismatchMsg;
    public String newPasswordMismatchText;
    public String errorLabel;
    public String validationNumberInvalidText;
    public String codeTooShortMessage;
    public String checkGprsText;
    // ===== Yahoo! chat exception =====
    public String yahooTitleText;
    public String yahooNickLabel;
    public String yahooAccountLoggedInText;
    // ===== Settings =====
    public String accountText;
    public String passwordLabelText;
    public String themeLabel;
    public String oldPassText;
    public String labelFirst;
    public String labelSecond;
    // ===== chatting =====
    public String statusMessageLabelText;
    public String chatRoomFullText;
    public String yahooConnectionFailText;
    public String yahooProblemText;
    // ===== friendlist =====
    public String addFriendEmpty;
    public String emptyNameText;
    public String enterGroupNameFeeText;
    public String enterAccountText;
    public String addPromptEnd;
    public String groupCreated;
    public String friendsLabel;
    // ===== Photos =====
    public String deleteDialogTitle;
    public String mediaStorageHintText;
    public String withSizeText;
    public String askOpenTitle;
    public String noImageError;
    public String sendPrompt;
    public String sentMessage;
    public String expiredPhotoText;
    public String captureButtonText;
    public String captureNotSupportedText;
    public String sharePrompt;
    // ===== Password recovery, saving, SMS =====
    public String forgotPasswordText;
    public String onText;
    public String offText;
    /**
     * Shown by VoiceRecordForm.mediaUploaded once a shared recording has been uploaded, named and
     * opened.
     */
    public String savedMessage;
    public String mediaSentBySmsText;
    public String smsFailedText;
    public String sendBySmsText;
    public String sendMediaSmsCostText;
    public String codeInputTitle;
    public String sendingMediaToText;
    public String listHeader;
    public String noCurrentChattingNickText;
    public String closedText;
    public String photoSavedText;
    // ===== Chat invitation =====
    public String optionOne;
    public String optionTwo;
    public String showMenuText;
    public String conferenceText;
    public String inviteText;
    public String chooseFriendsInviteText;
    public String inviteConferenceModeText;
    public String normalModeText;
    public String newChatPrefix;
    public String inviteMoreText;
    public String inviteMoreFriendsText;
    public String invitePrefix;
    public String inviteTail;
    public String noSelectionText;
    public String inviteYouConferenceText;
    public String alreadyOpenNotice;
    public String joinedConferenceOfText;
    public String denyJoinConferenceText;
    public String acceptJoinConferenceText;
    public String lostConnectionText;
    public String hideText;
    public String reconnectingText;
    public String leftConferenceText;
    // register form
    public String registerSuccessText;
    public String oopsText;
    public String photoCaption;
    public String primaryButtonLabel;
    public String updateProfileSuccessText;
    public String profileLabel;
    /**
     * Title of the yes/no dialog that VoiceRecordForm raises for its more command; yes runs
     * QuitAction2 and no runs ResumeAction3.
     */
    public String confirmOpenTitle;
    public String olaWillCloseText;
    public String errorMessage;
    public String viewUserLabel;
    public String addThisNickText;
    public String endOfContentText;
    public String setPermissionText;
    public String labelOne;
    public String labelTwo;
    public String labelThree;
    public String labelFour;
    public String contactFlagsTitle;
    public String oldPasswordInvalidText;
    public String headerTitle;
    public String joinRoomFirstText;
    public String headerText;
    public String roomLabel;
    /**
     * Also serves as the label of VoiceRecordForm's more command, whose handler is chosen by
     * comparing the pressed command's label with this text.
     */
    public String loadMoreKey;
    public String openPhotoLabel;
    public String groupHint;
    public String emptyFieldText;
    // ===== multimedia =====
    public String mediaTitleText;
    public String playLabel;
    public String stopLabel;
    public String pauseLabel;
    public String cameraText;
    public String audioText;
    public String videoText;
    public String fromMemoryText;
    /**
     * Read once by the VoiceRecordForm constructor as the form title, so a language switch does
     * not retitle a form that is already built.
     */
    public String formTitle;
    /**
     * VoiceRecordForm tells its commands apart by comparing labels with startLabel, playLabel,
     * backLabel, sendLabel, saveLabel, shareLabel and loadMoreKey, in that order, so within one
     * language these texts must differ or the earlier branch wins; for example, if playLabel
     * equalled startLabel, pressing play would start a new recording instead.
     */
    public String startLabel;
    /**
     * Appended as the text item of each new VoiceRecordForm when it is constructed.
     */
    public String voiceRecordHint;
    public String recordStartedMsg;
    public String recordedLabel;
    public String withSizeIsText;
    public String recordFailedMsg;
    public String captureTitle;
    public String pressStartRecordAgainText;
    public String cameraError;
    /**
     * Prompt of the name dialog for sharing a recording; right after showing it, VoiceRecordForm
     * caps the input field at 140 characters.
     */
    public String fileNamePrompt;
    public String rerecordLabel;
    public String separator;
    public String feedbackLabel;
    // ===== Ola categoies =====
    public String storeText;
    public String operationText;
    public String featuresText;
    public String setAvatarText;
    public String setAvatarFromImageText;
    public String secondaryButtonLabel;
    public String confirmRemoveAvatarText;
    // ===== invisiblity =====
    public String invisibleTitleText;
    public String availableText;
    // ===== setting =====
    public String settingsText;
    public String fontText;
    public String olaFontText;
    public String deviceFontText;
    public String settingsNotice;
    public String soundSettingText;
    public String vibrateText;
    // ===== game =====
    public String startTitle;
    public String pairGameText;
    public String caroText;
    public String gameText;
    public String notInGameMessage;
    /**
     * The only array in the table; its length and order are set by whichever subclass fills it, so
     * code that indexes it depends on that subclass.
     */
    public String[] gameNames;
    public String inviteToPlayText;
    public String playVerbText;
    public String withMeText;
    public String denyPlayGameText;
    public String quitText;
    public String replayText;
    public String replayAltText;
    public String inviteReplayText;
    public String replayRequestSentText;
    public String replayAcceptedText;
    public String replayDeclinedText;
    public String reject;
    public String gameStartedText;
    public String opponentPrompt;
    public String soundOnMsg;
    public String soundOffMsg;
    public String scoreText;
    public String endText;
    public String extraLabel;
    public String menuReturnNotice;
    // ===== Ola me =====
    public String meLabel;
    public String homepageText;
    public String promptTitle;
    public String sendMeText;
    public String meMessageText;
    public String connectPrompt;
    public String statusMessageHashText;
    public String followText;
    public String confirmListenMessagesText;
    public String stopFollowText;
    public String confirmStopFollowingText;
    public String messageTitle;
    public String listenRequestText;
    public String viewMeText;
    public String rootTitle;
    public String otherGroupsText;
    public String createLabel;
    public String replyLabel;
    public String olaMeDescriptionText;
    public String aboutMeText;
    public String youGotText;
    public String newMeMessageText;
    public String alertTitle;
    public String attCameraText;
    public String attVideoText;
    public String attSoundText;
    public String openItemLabel;
    public String openItemLabelType2;
    public String openItemLabelType3;
    public String openFileText;
    public String connectDoneMessage;
    // ===== configuration panel=====
    public String unknownText;
    public String extraText;
    public String scrollEffectText;
    public String openFirstItemAction;
    public String languageText;
    public String vietnameseText;
    public String englishText;
    public String changeAliasText;
    public String listTitle;
    public String editPrefix;
    public String aboutPrefixText;
    public String asText;
    public String resetPrompt;
    public String xtPrompt;
    public String giftOlaText;
    public String olaPrompt;
    public String connectLabel;
    public String closeAllText;
    public String changingServerText;
    public String startLoginText;
    public String encryptingText;
    // about OLA
    public String olaInfoText;
    public String olaVersionText;
    public String developedByText;
    public String defaultServerLabel;
    public String creditNameOneText;
    public String creditNameTwoText;
    public String mobileText;
    public String creditNameThreeText;
    public String creditNameFourText;
    public String webText;
    public String meUrlText;
    public String creditNameFiveText;
    public String graphicsText;
    public String creditNameSixText;
    public String creditNameSevenText;
    public String creditNameEightText;
    public String supportOlaText;
    public String donateQuestion;
    public String donateSentMessage;
    public String termsQuestionText;
    public String acceptText;
    public String viewTermText;
    // ===== game =====
    public String startGameHint;
    public String option1Label;
    public String option2Label;
    public String exitConfirmText;
    public String unavailableText;
    // ==== to be classified =====
    public String emptyNameMessage;
    public String setPermissionFailedText;
    public String noSharingPhotoText;
    public String addBuddyFailedText;
    public String invalidNameText;
    public String accountInactivatedText;
    public String accountLockedText;
    public String lockedStatus;
    public String spamWarningText;
    public String invalidPermissionText;
    public String noInternetPermissionText;
    public String serverBusyText;
    public String contentNotFoundText;
    public String actionNotAllowedText;
    public String copyLabel;
    public String paste;
    public String savingText;
    public String chatToGroupAltText;
    public String chatToAllText;
    public String sendsOneText;
    public String byOlaChatText;
    public String confirmLoginMessage;
    public String overlayText2;
    public String overlayText4;
    public String overlayText1;
    public String overlayText3;
    public String confirmPrefix;
    public String downloadingText;
    public String fileSizeText;
    public String continueText;
    public String receivedOneText;
    public String clickAndSeeText;
    public String photoText;
    public String voiceText;
    public String videoTypeText;
    public String fileText;
    public String onReceiveMediaText;
    public String showNotificationText;
    public String showInChatText;
    public String viewText;
    public String viewChannelLabel;
    public String timeoutNotice;
    public String isOnlineText;
    public String isInvisibleText;
    public String enterUsernameText;
    public String enterPasswordText;
    public String atLeastSixText;
    public String nicknameHint;
    public String hintThird;
    public String emailHint;
    public String codeHint;
    public String pressOkMenuText;
    public String lastMessageAtText;
    public String hintFirst;
    public String hintSecond;
    public String statusPrefix;
    public String statusSuffix;
    public String formatNotSupportedText;
    public String poorGprsText;
    public String actionText;
    public String verifyNickText;
    public String warningText;
    public String confirmTitle;
    public String busyMessage;
    public String emptyInputMessage;
    public String typeMeMessageText;
    public String expiryMessage;
    public String expiryMessageEnd;
    public String expiryActionLabel;
    public String profileSavedMessage;
    public String expiryDateLabel;
    public String justReleasedText;
    public String freeDownloadText;
    public String freeDownloadDescriptionText;
    public String statusSuffixA;
    public String statusSuffixB;
    public String captureSizeText;
    public String defaultText;
    public String switchToImage;
    public String switchToVideo;
    public String imagePlaceholder;
    public String errorPrefix;
    public String errorSuffix;
    public String uploadPendingMessage;
    public String exiting;
    public String vipFeatureText;
    public String openMemoryStickHintText;

    /** Returns the table in use; Vietnamese until loadLanguage chooses otherwise. */
    public static Strings getInstance() {
        // Lazy creation: if loadLanguage has not run yet, the first call fixes the Vietnamese
        // table, and a later loadLanguage still replaces it.
        if (instance == null) {
            instance = new StringsVi();
        }
        // The same object is returned on every call until loadLanguage runs, so texts read in
        // between all come from one language.
        return instance;
    }

    /**
     * Makes the table of the language at this index of the settings list current: 0 is
     * Vietnamese, 1 is English.
     */
    public static void loadLanguage(int index) {
        // Only index 1 selects English; 0 and any other value, such as 2 or -1, fall through to
        // the Vietnamese branch.
        if (index == 1) {
            // A new table object is built on each call, even when the language is unchanged, so
            // references to the previous object keep its texts.
            instance = new UiStrings2();
        } else {
            // Also reached for an unknown index, so a bad stored setting still leaves a table in
            // place.
            instance = new StringsVi();
        }
    }
}
