package unnamed;

import com.jcraft.jsch.UserInfo;

/**
 * UserInfo that supplies a fixed password and declines yes/no confirmation prompts.
 */
public final class NonInteractiveUserInfo implements UserInfo
{

	private final String password;

	public NonInteractiveUserInfo(String password)
	{
		this.password = password;
	}

	public String getPassword()
	{
		return password;
	}

	/**
	 * Returning true tells JSch to use getPassword.
	 */
	public boolean promptPassword(String message)
	{
		return true;
	}

	public String getPassphrase()
	{
		// no key passphrase
		return null;
	}

	public boolean promptPassphrase(String message)
	{
		return true;
	}

	/**
	 * Always declines, so any yes/no confirmation, such as accepting an unknown host key, is
	 * refused.
	 */
	public boolean promptYesNo(String message)
	{
		return false;
	}

	public void showMessage(String message)
	{
	}
}
