package fr.torralio.android.abd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.decryptstringmanager.DecryptString;

/**
 * Classe qui centralise quelques outils bien pratiques... ne pouvant pas l'être dans une classe particulière (
 * Activity, AsyncTask ...)
 * 
 */
public final class Tools {
	/**
	 * Only static helpers here, so the class is never instantiated.
	 */
	private Tools() {

	}

	/**
	 * Fermeture de l'application.
	 * 
	 */
	public static final void quitApp() {
		// Force l'appel des method finalize() avant sortie
		System.runFinalization();
		// Déclenche la fermeture de la machine virtuelle
		System.exit(0);
	}
	
	/**
	 * Envoi d'un email.
	 * 
	 * @param adr
	 *            destinataire
	 * @param sujet
	 * @param corps
	 */
	public static final void sendEmail(Context pContext, String title, String adr, String sujet, String corps) {
		Intent intent = new Intent(DecryptString.decryptString("e42cdd74c5e283dca72db89f65fc18de9c09dae47a0cb83fd940b4c1d4cc9a48")); //$NON-NLS-1$
		// Each user value goes through Uri.encode, so characters such as '&', '?' or spaces in the
		// address, subject or body cannot split the URI into extra parts.
		intent.setData(Uri.parse(DecryptString.decryptString("6d42848168eb047f7418daf76a89541f") //$NON-NLS-1$
				+ Uri.encode(adr) + DecryptString.decryptString("5c0bd9f6e85ef2d7f135a153bff81b56") //$NON-NLS-1$
				+ Uri.encode(sujet) + DecryptString.decryptString("084c6d68b7a1a140bb34587d057a1798") //$NON-NLS-1$
				+ Uri.encode(corps)));
		// The chooser makes the user pick the handling app each time, shown under the given title.
		pContext.startActivity(Intent.createChooser(intent, title));		
	}
	/**
	 * Open system settings.
	 * @param packageName
	 */
	public static final void openAppSettings(Context pContext, String packageName)
	{
        Intent intent = new Intent(DecryptString.decryptString("e42cdd74c5e283dca72db89f65fc18de56212e88e2efc5dfd3ed4e3823896c55")); //$NON-NLS-1$
        // fromParts encodes the package name itself; the null fragment adds no '#' part.
        Uri uri = Uri.fromParts(DecryptString.decryptString("021702e0f7275a56aa94d5261b4a88e1"), packageName, null); //$NON-NLS-1$
        intent.setData(uri);
        pContext.startActivity(intent);		
	}
}
