package unnamed;

/** Parser for a post's data; Insta_Download only constructs it. */
public class DataParser {
}
