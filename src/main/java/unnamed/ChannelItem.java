package unnamed;

/**
 * One channel of a package: an entry of the channel_list reply (element channel_details), shown
 * by ChannelListAdapter.
 */
public class ChannelItem {
	public int id;
	public String name;
	public String language;
	public String logo;
	public double price;
}
