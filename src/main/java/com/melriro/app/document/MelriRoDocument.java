package com.melriro.app.document;

import com.daltevex.application.survey.data.v1.DataFrameDataModel;
import com.daltevex.application.survey.data.v1.SurveyModel;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.appearance.PaletteModel;
import com.melriro.app.appearance.SimpleAppearanceDataModel;
import com.melriro.swing.MelriRoResource;
import com.melriro.swing.appearance.DataModelPaletteModel;

import java.awt.Color;

/**
 * An opened survey, with the palette and the per-row appearance (colour, selection,
 * highlighting, visibility) that its views share.
 */
public class MelriRoDocument {

  private final String name;
  private final SurveyModel surveyModel;
  private final PaletteModel<Color> paletteModel;
  private final AppearanceDataModel<Color> appearanceDataModel;

  /**
   * The palette is made of the survey's painting colours, else of the shipped
   * painting_colors.txt; every row starts black.
   *
   * @param name        the document name, e.g. the file name
   * @param url         where the document comes from
   * @param surveyModel the survey
   * @param factory     gives the default row colour
   */
  public MelriRoDocument(String name, String url, SurveyModel surveyModel, CPFactory<?, Color, ?> factory) {
    this.name = name;
    this.surveyModel = surveyModel;

    DataModel paintingColors;
    // The survey's own painting colours win; the shipped file is used only when the survey has
    // none.
    if (surveyModel.getPaintingColorsDataFrame() != null) {
      paintingColors = new DataFrameDataModel(surveyModel.getPaintingColorsDataFrame());
    } else {
      paintingColors = DataHelper.loadTxt(MelriRoResource.class, "painting_colors.txt");
    }
    // The palette is built once here, so later changes to the survey's colour frame do not reach
    // it.
    this.paletteModel = new DataModelPaletteModel(paintingColors);
    // Sized from the raw data frame's row count at construction, with one entry per row. Each
    // entry starts in the factory's black.
    this.appearanceDataModel = new SimpleAppearanceDataModel<Color>(
        surveyModel.getRawDataFrame().getRowCount(), factory.getBlack());
  }

  /**
   * @return the document name, which titles its window
   */
  @Override
  public String toString() {
    return name;
  }

  public SurveyModel getSurveyModel() {
    return surveyModel;
  }

  public PaletteModel<Color> getPaletteModel() {
    return paletteModel;
  }

  public AppearanceDataModel<Color> getAppearanceDataModel() {
    return appearanceDataModel;
  }
}
