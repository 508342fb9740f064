package app.photo.video.editor.collage.multiselect;

/**
 * Settings handed to the image picker before it starts.
 */
public class PickerConfig {
}
