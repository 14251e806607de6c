package app.display.cutout

// The provider for the fourth brand DisplayCutoutHelper names: it reports the default insets.
class ReflectiveInsets : DisplayInsets()
