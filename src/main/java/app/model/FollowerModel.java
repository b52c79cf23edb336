package app.model;

/**
 * A user: the logged-in one (key is the token the server gave at registration) or one of a
 * followers/followings list.
 */
public class FollowerModel {

    public int id;
    public String name;
    public String key;
    public String image;
}
