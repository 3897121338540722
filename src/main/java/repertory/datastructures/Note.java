package repertory.datastructures;

/**
 * One user note: a name and its text.
 */
public class Note {

    private String name;
    private String text;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }
}
