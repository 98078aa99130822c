/*
 * Runnable that delivers one onCertVerify call to the owner's wrapped listener, passing certName
 * and certValue as the certificate type and info.
 */
package com.dorsaza.upos.sdk.emv;

class CertVerifyTask implements Runnable {

    final MainThreadEmvListener owner;
    private final String certName;
    private final String certValue;

    CertVerifyTask(MainThreadEmvListener owner, String certName, String certValue) {
        this.owner = owner;
        this.certName = certName;
        this.certValue = certValue;
    }
    
    @Override
	public void run() {
        owner.listener.onCertVerify(this.certName, this.certValue);
	}
}
