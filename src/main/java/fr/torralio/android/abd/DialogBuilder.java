package fr.torralio.android.abd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.decryptstringmanager.DecryptString;

/**
 * Dialog builder for the ad blocker detection dialog, with quit, contact and buy buttons.
 */
public class DialogBuilder {

    //region Members

    /**
     * The positive button id
     */
    public static final int positiveButtonId = DialogInterface.BUTTON_POSITIVE;
    public static final int positiveButtonIdAlt = DialogInterface.BUTTON_POSITIVE;
    /**
     * The neutral button id
     */
    public static final int neutralButtonId = DialogInterface.BUTTON_NEUTRAL;
    public static final int neutralButtonIdAlias = DialogInterface.BUTTON_NEUTRAL;
    public static final int neutralButtonIdAliasTwo = DialogInterface.BUTTON_NEUTRAL;
    /**
     * The negative button id
     */
    public static final int negativeButtonId = DialogInterface.BUTTON_NEGATIVE;
    public static final int negativeButtonIdAlias = DialogInterface.BUTTON_NEGATIVE;
    public static final int negativeButtonIdAliasTwo = DialogInterface.BUTTON_NEGATIVE;


    private Activity activity;
    private AlertDialog.Builder dialogBuilder;

    private boolean hasPositiveButton = false;
    private DefaultButtonHandlers buttonHandlers;
    private boolean hasContent = false;

    //endregion

    //region Constructors

    /**
     * Instantiate a pre builder controlling the various displayed elements (buttons, content, title, icon, etc.) of the dialog
     *
     * @param activity instance of the current host {@link Activity}
     */
    public @SuppressWarnings("WeakerAccess")
    DialogBuilder(Activity activity) {
        // Order matters: buttonHandlers must exist before the builder's cancel listener and the
        // default quit button are wired to it.
        super();

        this.buttonHandlers = new DefaultButtonHandlers();
        this.activity = activity; // keep a reference of the host activity

        // init parent dialog builder
        dialogBuilder = new AlertDialog.Builder(activity);

        // apply required settings for standard detection
        dialogBuilder //
                .setCancelable(false) // disable canceling the dialog (for example is click outside of the dialog window, if possible)
                .setTitle(R.string.f6fd31b9d) // standard title
                .setOnCancelListener(buttonHandlers); // add custom handler on cancel action
        // A quit button is always present by default, so the dialog always offers a way out even
        // if no other button is set.
        setQuitButton(buttonHandlers); // leave button
    }

    //endregion

    //region Methods

    /**
     * Creates a {@link Dialog} from this builder's contents.<br/>
     * Without a custom message or view, the default message is used, extended with the buy text when a buy button is set.
     */
    public @SuppressWarnings("WeakerAccess")
    Dialog create() {
        // The default message is built here rather than in the setters, so setBuyButton may be
        // called before or after setMessage. setBuyButton must still come before create() for its
        // text to be appended.
        if (!hasContent) {
            String messageTemp = activity.getString(R.string.f6e4e8f9d);
            if (hasPositiveButton) {
                // The buy text is appended only when a buy listener was set. messageTemp is
                // rebuilt on each call, so calling create() twice does not append it twice.
                messageTemp += activity.getString(R.string.f3b4dfde2);
            }
            // Parsed as HTML, so the string resources may carry markup.
            dialogBuilder.setMessage(Html.fromHtml(messageTemp));
        }
        return dialogBuilder.create();
    }

    /**
     * Set a custom view to be used as the {@link AlertDialog} title.
     *
     * @param view a {@link View} to replace the default title the {@link AlertDialog} shows when created
     */
    public DialogBuilder setCustomTitle(View view) {
        dialogBuilder.setCustomTitle(view);
        return this;
    }

    /**
     * Set the {@link AlertDialog} icon
     *
     * @param icon an {@link Drawable} object to replace the default icon the {@link AlertDialog} shows when created
     */
    public DialogBuilder setIcon(Drawable icon) {
        dialogBuilder.setIcon(icon);
        return this;
    }

    /**
     * Set the {@link AlertDialog} icon
     *
     * @param iconId an icon resource to replace the default icon the {@link AlertDialog} shows when created
     */
    public DialogBuilder setIcon(int iconId) {
        dialogBuilder.setIcon(iconId);
        return this;
    }

    /**
     * Set the message to display
     *
     * @param message a {@link CharSequence} object to replace the default message the {@link AlertDialog} shows when created
     */
    public DialogBuilder setMessage(CharSequence message) {
        // Passing null clears the flag, so create() falls back to the default message again.
        hasContent = message != null;
        dialogBuilder.setMessage(message);
        return this;
    }

    /**
     * Set the message to display
     *
     * @param messageId a text resource to replace the default message the {@link AlertDialog} shows when created
     */
    public DialogBuilder setMessage(int messageId) {
        // Resource id 0 counts as no content and brings back the default message.
        hasContent = messageId != 0;
        dialogBuilder.setMessage(messageId);
        return this;
    }

    /**
     * Set the {@link AlertDialog} title
     *
     * @param title a title to replace the default title the {@link AlertDialog} shows when created
     */
    public DialogBuilder
    setTitle(CharSequence title) {
        dialogBuilder.setTitle(title);
        return this;
    }

    /**
     * Set the {@link AlertDialog} title
     *
     * @param titleId a text resource to replace the default title the {@link AlertDialog} shows when created
     */
    public DialogBuilder setTitle(int titleId) {
        dialogBuilder.setTitle(titleId);
        return this;
    }

    /**
     * Set a custom view to be the detection AlertDialog content. If a view is specified it will completely replace any defined message. The
     * view is expanded to fill as much space as is possible, while leaving room for the buttons.
     *
     * @param view a {@link View} to replace the default message the {@link AlertDialog} shows when created
     */
    public DialogBuilder setView(View view) {
        // setMessage and setView share this flag. setView(null) after setMessage(text) makes
        // create() overwrite that text with the default message.
        hasContent = view != null;
        dialogBuilder.setView(view);
        return this;
    }

    /**
     * Display the {@link AlertDialog} through an internally created {@link Dialog}
     */
    public @SuppressWarnings("WeakerAccess")
    Dialog show() {
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * Set a contact button tied to the desired email address.
     *
     * @param emailAddress a target email address for contacting in case of ad blocker detection
     */
    public DialogBuilder setContactButton(String emailAddress) {
        // The address is stored in the shared handler, which sends mail on click only when this
        // address is non-null.
        buttonHandlers.setEmailAddress(emailAddress);
        return setContactButton(buttonHandlers);
    }
    /**
     * Set a contact button tied to the desired email address.
     *
     * @param idRes the resource for the text on the contact button
     * @param recipientsEmailAddress a target email address for contacting in case of ad blocker detection
     */
    public DialogBuilder setContactButton(int idRes, String recipientsEmailAddress) {
        buttonHandlers.setEmailAddress(recipientsEmailAddress);
        return setContactButton(idRes, buttonHandlers);
    }

    /**
     * Set a contact button tied to the desired email address.
     *
     * @param text the text for the contact button
     * @param emailAddress a target email address for contacting in case of ad blocker detection
     */
    public DialogBuilder setContactButton(CharSequence text, String emailAddress) {
        buttonHandlers.setEmailAddress(emailAddress);
        return setContactButton(text, buttonHandlers);
    }
    /**
     * Set a contact button tied to the desired event listener.<br/>
     *
     * @param itemListener a {@link DialogInterface.OnClickListener} delegate to be executed on button click and contacting in case of ad
     *                     blocker detection.
     */
    public DialogBuilder setContactButton(DialogInterface.OnClickListener itemListener) {
        // Overloads that take a custom listener bypass the shared handler. An address set earlier
        // through setEmailAddress then has no effect on this button.
        return setContactButton(R.string.f53a2c328, itemListener);
    }
    /**
     * Set a contact button tied to the desired event listener.<br/>
     *
     * @param idRes the resource for the text on the contact button
     * @param itemListener a {@link DialogInterface.OnClickListener} delegate to be executed on button click and contacting in case of ad
     *                     blocker detection.
     */
    public DialogBuilder setContactButton(int idRes, DialogInterface.OnClickListener itemListener) {
        return setContactButton(activity.getString(idRes), itemListener);
    }
    /**
     * Set a contact button tied to the desired event listener.<br/>
     *
     * @param text the text for the contact button
     * @param itemListener a {@link DialogInterface.OnClickListener} delegate to be executed on button click and contacting in case of ad
     *                     blocker detection.
     */
    public DialogBuilder setContactButton(CharSequence text, DialogInterface.OnClickListener itemListener) {
        dialogBuilder.setNeutralButton(text, itemListener);
        return this;
    }

    /**
     * Set the quit button tied to the desired event listener.<br/>
     *
     * @param itemListener a {@link DialogInterface.OnClickListener} delegate to be executed on button click and quiting the app.
     */
    public DialogBuilder setQuitButton(DialogInterface.OnClickListener itemListener) {
        return setQuitButton(R.string.fdbd73c2b, itemListener);
    }
    /**
     * Set the quit button tied to the desired event listener.<br/>
     *
     * @param idRes the resource for the text on the quit button
     * @param itemListener a {@link DialogInterface.OnClickListener} delegate to be executed on button click and quiting the app.
     */
    public DialogBuilder setQuitButton(int idRes, DialogInterface.OnClickListener itemListener) {
        return setQuitButton(activity.getString(idRes), itemListener);
    }
    /**
     * Set the quit button tied to the desired event listener.<br/>
     *
     * @param text the text for the quit button
     * @param itemListener a {@link DialogInterface.OnClickListener} delegate to be executed on button click and quiting the app.
     */
    public DialogBuilder setQuitButton(CharSequence text, DialogInterface.OnClickListener itemListener) {
        dialogBuilder.setNegativeButton(text, itemListener);
        return this;
    }

    /**
     * Set the buy button tied to the desired event listener.<br/>
     *
     * @param itemListener a {@link DialogInterface.OnClickListener} delegate to be executed on button click and enabling purchase
     */
    public DialogBuilder setBuyButton(DialogInterface.OnClickListener itemListener) {
        return setBuyButton(R.string.f0461ebd2, itemListener);
    }
    /**
     * Set the buy button tied to the desired event listener.<br/>
     *
     * @param idRes the resource for the text on the buy button
     * @param itemListener a {@link DialogInterface.OnClickListener} delegate to be executed on button click and enabling purchase.
     */
    public DialogBuilder setBuyButton(int idRes, DialogInterface.OnClickListener itemListener) {
        return setBuyButton(activity.getString(idRes), itemListener);
    }
    /**
     * Set the buy button tied to the desired event listener.<br/>
     *
     * @param text the text for the buy button
     * @param itemListener a {@link DialogInterface.OnClickListener} delegate to be executed on button click and enabling purchase.
     */
    public DialogBuilder setBuyButton(CharSequence text, DialogInterface.OnClickListener itemListener) {
        // A null listener leaves the buy text out of the default message, but the button text is
        // still passed to the builder.
        hasPositiveButton = itemListener != null;
        dialogBuilder.setPositiveButton(text, itemListener);
        return this;
    }

    /**
     * Attach a {@link fr.torralio.android.abd.AdBlockersDetector.Info} such as ad blocker context data.<br/>
     * Pass those information to the integrated support contact in order to be analyzed.
     *
     * @param info ad blocker context information
     * @return the current dialog builder instance
     */
    public final DialogBuilder setAdBlockerInfo(AdBlockersDetector.Info info) {
        // Read only when the contact button is clicked, so it may be set before or after
        // setContactButton. It only takes effect with the default contact handler.
        buttonHandlers.setInfo(info);
        return this;
    }

    //endregion

    /**
     * Default handlers for the dialog buttons and for cancelling the dialog.
     */
    private final class DefaultButtonHandlers implements DialogInterface.OnClickListener,
            DialogInterface.OnCancelListener {
        private String emailAddress = null;
        private AdBlockersDetector.Info info = null;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Contact: sends a mail and quits the app. With no address set it breaks out of
                // the switch and only logs.
                case DialogInterface.BUTTON_NEUTRAL: {
                    if (emailAddress == null) {
                        break;
                    }
                    String infoStr;
                    // Extra details are added only when both info and its type exist. Otherwise
                    // the mail body is just the standard text.
                    if (info == null || info.type == null) {
                        infoStr = "";
                    } else {
                        infoStr = DecryptString.decryptString("8567b260bf9916b998503386339075c7")
                                + info.type.ordinal()
                                + DecryptString.decryptString("cda6a3aacd2a89b7014a7d0ef9d3fd79")
                                + info.details
                                + DecryptString.decryptString("be39c1886f57897cb402343fec66141d");
                    }
                    Tools.sendEmail(activity,
                            activity.getString(R.string.f53a2c328), emailAddress,
                            activity.getString(R.string.f6fd31b9d),
                            activity.getString(R.string.f18dc68de) + infoStr);
                    // Quits right after starting the mail, so the app does not stay usable behind
                    // the dialog.
                    Tools.quitApp();
                    return;
                }
                case DialogInterface.BUTTON_NEGATIVE:
                    Tools.quitApp();
                    return;
                case DialogInterface.BUTTON_POSITIVE:
                    // No default buy action exists; reaching here means this handler was wired to
                    // the positive button, so it only logs.
                    break;
                default:
                    // Unknown button ids are ignored without logging.
                    return;
            }
            Log.w(DecryptString.decryptString("ea769308475157bcf5f0ad4c2452f377"),
                    DecryptString.decryptString("11fefcebb2fa2d83013dd0967e8ea4e37fe6d90d4405abfb2f6322d34ad220da"));
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Any cancel is treated like the quit button.
            Tools.quitApp();
        }

        public final void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public final void setInfo(AdBlockersDetector.Info info) {
            this.info = info;
        }
    }

}
