package model;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the device storage and the picked-kind files directly in it. An empty path stands
 * for every folder at once (the folder list's first row).
 */
public class FileDirectory {
    public String name;
    public String path;
    public List files = new ArrayList();
}
