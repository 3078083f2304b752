package nf.lab.neurofunc;

/**
 * One exercise of a level: its id and file name, display name, clip (raw resource name), type,
 * and how many times the clip is played.
 */
public class Exercise {
    private String id;
    private String fileName;
    private String name;
    private String video;
    private String type;
    private int repeat;

    public void setId(String id) { this.id = id; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }

    public void setType(String type) { this.type = type; }

    public int getRepeat() { return repeat; }
    public void setRepeat(int repeat) { this.repeat = repeat; }
}
