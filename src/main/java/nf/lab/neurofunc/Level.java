package nf.lab.neurofunc;

/**
 * One level of an activity type: its id and id name, display name and description, image
 * (drawable name), colour ("#RRGGBB") and its exercises as a JSON array string.
 */
public class Level {
    private String id;
    private String idName;
    private String name;
    private String description;
    private String image;
    private String exercises;
    private String color;

    public void setId(String id) { this.id = id; }

    public void setIdName(String idName) { this.idName = idName; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }

    public String getExercises() { return exercises; }
    public void setExercises(String exercises) { this.exercises = exercises; }

    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
}
