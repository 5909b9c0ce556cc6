/*
 * Declares callbacks for editing the avatar background and for the QR code.
 */
package com.zennomex.contacts.widget;

public interface IMineAvatarCardEventListener {

    void onEditAvatarBgClick();
    void onQRCodeClick();

}
