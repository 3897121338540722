/*
 * Loads a fixed set of icon images once into a map keyed by int constants and hands out copies of
 * them through a shared instance. The constructor reads each file from the directory passed in,
 * plus one image from the classpath. initInstance replaces the shared instance, while getInstance
 * creates one with an empty path only if none exists yet, so initInstance must run first for the
 * directory to take effect. Load failures are logged and skipped, and getImage falls back to a
 * blank image for any key with no usable entry.
 */
package common.icons;

import common.utils.FileUtils;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.tallavel.log.Log;

public final class Icons {

    /**
     * Set by every constructor call, so it holds the path of the most recently built instance; it
     * is static and shared, not kept per instance.
     */
    private static String picture_path=null;

    public static final String pictures_dir="images";
    /**
     * File names joined to picture_path in the constructor; stop is instead looked up as a
     * classpath resource.
     */
    public static final String tree_group="tree_group.png";
    public static final String tree_group_comment="tree_group_comment.png";
    public static final String tree_group_ref="tree_group_ref.png";
    public static final String tree_group_ref_comment="tree_group_ref_comment.png";
    public static final String tree_leaf="tree_leaf.png";
    public static final String tree_leaf_comment="tree_leaf_comment.png";
    public static final String tree_leaf_green="tree_leaf_green.png";
    public static final String tree_leaf_red="tree_leaf_red.png";
    public static final String tree_leaf_ref="tree_leaf_ref.png";
    public static final String tree_leaf_yellow="tree_leaf_yellow.png";
    public static final String tree_leaf_ref_comment="tree_leaf_ref_comment.png";
    public static final String stop="stop.png";
    public static final String tree_positive="add.png";
    public static final String tree_negative="delete.png";
    public static final String tree_arrow="arrow.png";
    public static final String main_icon="main.png";
    public static final String merge_icon="merge.png";
    public static final String book_icon="book001.png";
    public static final String left_icon="left.png";
    public static final String right_icon="right.png";
    public static final String search_icon="search.png";
    public static final String shelf_icon="shelf001.png";
    public static final String tags_icon="tags.png";
    public static final String zoom_in_icon="zoom_in.png";
    public static final String zoom_out_icon="zoom_out.png";
    public static final String height_icon="height.png";
    public static final String width_icon="width.png";
    public static final String auto_read_icon="auto_read.png";
    public static final String exit_icon="exit.png";
    public static final String find_icon="find.png";
    public static final String plus_icon="plus.png";
    public static final String minus_icon="minus.png";
    public static final String bookmark_icon="bookmark.png";
    public static final String list_icon="list.png";
    public static final String upgrade_icon="upgrade.png";
    public static final String book_left="left_book.png";
    public static final String book_right="right_book.png";
    public static final String comment="comment.png";
    public static final String screen="screen.png";
    public static final String update_green="update_green.png";
    public static final String update_red="update_red.png";


    /**
     * Shared instance, assigned by initInstance or lazily by getInstance.
     */
    private static Icons instance=null;

    /**
     * Map keys for the images: each value from 0 to 40 is loaded exactly once in the constructor,
     * and the key order differs from the file-name order above, so pair them by the AddImage
     * calls, not by position.
     */
    public static final int TREE_LEAF=0;
    public static final int TREE_LEAF_GREEN=1;
    public static final int TREE_LEAF_RED=2;
    public static final int TREE_LEAF_YELLOW=3;
    public static final int TREE_LEAF_REF=4;
    public static final int TREE_POSITIVE=5;
    public static final int TREE_NEGATIVE=6;
    public static final int TREE_GROUP_COMMENT=7;
    public static final int TREE_GROUP_REF_COMMENT=8;
    public static final int TREE_LEAF_COMMENT=9;
    public static final int TREE_LEAF_REF_COMMENT=10;
    public static final int TREE_ARROW=11;
    public static final int MAIN_ICON=12;
    public static final int MERGE_ICON=13;
    public static final int BOOK_ICON=14;
    public static final int LEFT_ICON=15;
    public static final int RIGHT_ICON=16;
    public static final int SEARCH_ICON=17;
    public static final int SHELF_ICON=18;
    public static final int TAGS_ICON=19;
    public static final int ZOOM_IN_ICON=20;
    public static final int ZOOM_OUT_ICON=21;
    public static final int HEIGHT_ICON=22;
    public static final int WIDTH_ICON=23;
    public static final int AUTO_READ_ICON=24;
    public static final int FIND_ICON=25;
    public static final int EXIT_ICON=26;
    public static final int PLUS_ICON=27;
    public static final int MINUS_ICON=28;
    public static final int BOOKMARK_ICON=29;
    public static final int LIST_ICON=30;
    public static final int UPGRADE_ICON=31;
    public static final int BOOK_LEFT=32;
    public static final int BOOK_RIGHT=33;
    public static final int COMMENT=34;
    public static final int SCREEN=35;
    public static final int UPDATE_GREEN=36;
    public static final int UPDATE_RED=37;
    public static final int TREE_GROUP=38;
    public static final int TREE_GROUP_REF=39;
    public static final int STOP=40;

    /**
     * Holds the decoded originals; callers only get copies via getImage, so these are never handed
     * out directly.
     */
    private final HashMap<Integer,BufferedImage> images=new HashMap<Integer,BufferedImage>();
    
    /**
     * Reads a file from disk and stores it under key. Any exception, such as an unreadable file,
     * is logged and leaves the key absent; if ImageIO finds no reader for the format it returns
     * null, which is stored as a null entry.
     */
    private void AddImage(final int key,final String imageName)
    {
        try {
            BufferedImage bi=ImageIO.read(new File(imageName));
            images.put(key,bi);
        } catch (final Exception ex) {
        	Log.writeException(ex);
        }	
    }
    
    /**
     * Loads from the classpath; a name without a leading slash resolves relative to this class's
     * package. A missing resource gives a null stream, which ImageIO.read rejects with an
     * exception that is logged, leaving the key absent.
     */
    protected void addInnerImage(final int key,final String imageName)
    {
        try {
            BufferedImage bi=ImageIO.read(Icons.class.getResourceAsStream(imageName));
            images.put(key,bi);
        } catch (final Exception ex) {
        	Log.writeException(ex);
        }   
    }
    
    /**
     * Each call attempts all 41 loads again and overwrites the static picture_path, so building a
     * second instance costs as much as the first.
     */
    protected Icons(final String path)
    {
        picture_path=path;
        // Paths are formed as directory, separator, file name; for a path images and separator /,
        // TREE_GROUP reads images/tree_group.png.
        AddImage(TREE_GROUP, picture_path+FileUtils.GetDirectorySeparator()+tree_group);
        AddImage(TREE_GROUP_REF, picture_path+FileUtils.GetDirectorySeparator()+tree_group_ref);
        AddImage(TREE_LEAF, picture_path+FileUtils.GetDirectorySeparator()+tree_leaf);
        AddImage(TREE_LEAF_REF, picture_path+FileUtils.GetDirectorySeparator()+tree_leaf_ref);
        AddImage(TREE_POSITIVE, picture_path+FileUtils.GetDirectorySeparator()+tree_positive);
        AddImage(TREE_NEGATIVE, picture_path+FileUtils.GetDirectorySeparator()+tree_negative);
        AddImage(TREE_LEAF_GREEN, picture_path+FileUtils.GetDirectorySeparator()+tree_leaf_green);
        AddImage(TREE_LEAF_RED, picture_path+FileUtils.GetDirectorySeparator()+tree_leaf_red);
        AddImage(TREE_LEAF_YELLOW, picture_path+FileUtils.GetDirectorySeparator()+tree_leaf_yellow);
        AddImage(TREE_GROUP_COMMENT, picture_path+FileUtils.GetDirectorySeparator()+tree_group_comment);
        AddImage(TREE_GROUP_REF_COMMENT, picture_path+FileUtils.GetDirectorySeparator()+tree_group_ref_comment);
        AddImage(TREE_LEAF_COMMENT, picture_path+FileUtils.GetDirectorySeparator()+tree_leaf_comment);
        AddImage(TREE_LEAF_REF_COMMENT, picture_path+FileUtils.GetDirectorySeparator()+tree_leaf_ref_comment);
        AddImage(TREE_ARROW, picture_path+FileUtils.GetDirectorySeparator()+tree_arrow);
        AddImage(MAIN_ICON, picture_path+FileUtils.GetDirectorySeparator()+main_icon);
        AddImage(MERGE_ICON, picture_path+FileUtils.GetDirectorySeparator()+merge_icon);
        AddImage(BOOK_ICON, picture_path+FileUtils.GetDirectorySeparator()+book_icon);
        AddImage(LEFT_ICON, picture_path+FileUtils.GetDirectorySeparator()+left_icon);
        AddImage(RIGHT_ICON, picture_path+FileUtils.GetDirectorySeparator()+right_icon);
        AddImage(SEARCH_ICON, picture_path+FileUtils.GetDirectorySeparator()+search_icon);
        AddImage(SHELF_ICON, picture_path+FileUtils.GetDirectorySeparator()+shelf_icon);
        AddImage(TAGS_ICON, picture_path+FileUtils.GetDirectorySeparator()+tags_icon);
        AddImage(ZOOM_IN_ICON, picture_path+FileUtils.GetDirectorySeparator()+zoom_in_icon);
        AddImage(ZOOM_OUT_ICON, picture_path+FileUtils.GetDirectorySeparator()+zoom_out_icon);
        AddImage(HEIGHT_ICON, picture_path+FileUtils.GetDirectorySeparator()+height_icon);
        AddImage(WIDTH_ICON, picture_path+FileUtils.GetDirectorySeparator()+width_icon);
        AddImage(AUTO_READ_ICON, picture_path+FileUtils.GetDirectorySeparator()+auto_read_icon);
        AddImage(FIND_ICON, picture_path+FileUtils.GetDirectorySeparator()+find_icon);
        AddImage(EXIT_ICON, picture_path+FileUtils.GetDirectorySeparator()+exit_icon);
        AddImage(PLUS_ICON, picture_path+FileUtils.GetDirectorySeparator()+plus_icon);
        AddImage(MINUS_ICON, picture_path+FileUtils.GetDirectorySeparator()+minus_icon);
        AddImage(BOOKMARK_ICON, picture_path+FileUtils.GetDirectorySeparator()+bookmark_icon);
        AddImage(LIST_ICON, picture_path+FileUtils.GetDirectorySeparator()+list_icon);
        AddImage(UPGRADE_ICON, picture_path+FileUtils.GetDirectorySeparator()+upgrade_icon);
        AddImage(BOOK_LEFT, picture_path+FileUtils.GetDirectorySeparator()+book_left);
        AddImage(BOOK_RIGHT, picture_path+FileUtils.GetDirectorySeparator()+book_right);
        AddImage(COMMENT, picture_path+FileUtils.GetDirectorySeparator()+comment);
        AddImage(SCREEN, picture_path+FileUtils.GetDirectorySeparator()+screen);
        AddImage(UPDATE_RED, picture_path+FileUtils.GetDirectorySeparator()+update_red);
        AddImage(UPDATE_GREEN, picture_path+FileUtils.GetDirectorySeparator()+update_green);
        // STOP alone comes from the bundled resources, so it does not depend on the directory
        // path.
        addInnerImage(STOP,stop);
    }
 
    /**
     * Builds a fresh BufferedImage from the cached one's color model and a copied raster, so
     * callers may draw on the result without changing the cache.
     */
    public BufferedImage getImage(final int ImageIndex)
    {
        try
        {
            // A key that was never stored, or stored as null, makes images.get return null and
            // throws here; the catch turns that into a 1x1 fully transparent ARGB image.
            final ColorModel cm=images.get(ImageIndex).getColorModel();
            final boolean isAlphaPremultiplied=cm.isAlphaPremultiplied();
            // copyData(null) allocates a new raster holding all of the image's pixels.
            final WritableRaster raster=images.get(ImageIndex).copyData(null);
            return new BufferedImage(cm,raster,isAlphaPremultiplied,null);
        }   
        catch (final Exception ex)
        {
        	Log.writeException(ex);
            return new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);
        }
    }

    /**
     * Replaces any existing instance and reloads every image from path; images already obtained
     * from the old instance stay as they were.
     */
    public static void initInstance(final String path)
    {
        instance= new Icons(path);
    }
    
    /**
     * Shortcut for getImage(MAIN_ICON), returning a copy like any other key.
     */
    public BufferedImage getMainIcon()
    {
        return getImage(MAIN_ICON);
    }

    /**
     * Lazily builds an instance with an empty path when initInstance has not been called; a later
     * initInstance still replaces it.
     */
    public static Icons getInstance()
    {
        if (instance==null)
        {
            instance=new Icons("");
        }

        return instance;
    }

}
