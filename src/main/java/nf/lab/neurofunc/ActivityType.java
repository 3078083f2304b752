package nf.lab.neurofunc;

/**
 * One activity type of the catalog: its id and id name, display name and description, image
 * name, and its levels as a JSON array string.
 */
public class ActivityType {
    private String id;
    private String idName;
    private String name;
    private String description;
    private String image;
    private String levels;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public void setIdName(String idName) { this.idName = idName; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public void setDescription(String description) { this.description = description; }

    public void setImage(String image) { this.image = image; }

    public String getLevels() { return levels; }
    public void setLevels(String levels) { this.levels = levels; }
}
