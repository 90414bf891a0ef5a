/*
 * An immutable value holder: all three fields are final and set once by the constructor. code has
 * no getter, so only id and label can be read.
 */
package pl.belvotor.mobile.data.models;

/**
 * One entry of the language spinner: its position, the code from lang_codes and the label from
 * lang_labels. Not stored in the database.
 */
public class LanguageModel {

    private final int id;
    private final String code;
    private final String label;

    public LanguageModel(int id, String code, String label) {
        this.id = id;
        this.code = code;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
