package cm.lib;

/**
 * These IDs use the 0x7f13 prefix, so they never equal a 0x7f10 string ID.
 */
public final class R$xml {
	public static final int alive_account_authenticator = 0x7f130000; // account authenticator
	public static final int alive_sync_adapter = 0x7f130001; // sync adapter
}
