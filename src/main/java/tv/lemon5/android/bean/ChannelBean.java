/*
 * Holds a channel name and a check flag. The flag starts false and changes only through setCheck.
 */
package tv.lemon5.android.bean;

/** A news channel of the channel menu. */
public class ChannelBean {
	private String channel_name;
	private boolean check;

	public String getChannel_name() {
		return channel_name;
	}
	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
