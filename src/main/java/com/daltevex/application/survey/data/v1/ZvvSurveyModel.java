/*
 * Holds the tables of a survey as data models and serves them through SurveyModel as data frames.
 * The raw, scaled and three hierarchy models are filled through their setters, in any order. Each
 * data-frame getter passes its model through frame, so a table that is not set yields a null
 * frame. The data-model getters return the stored models themselves, unwrapped.
 */
package com.daltevex.application.survey.data.v1;

import com.daltevex.data.DataModel;
import com.daltevex.data.DataModelDataFrame;
import com.daltevex.data.column.ColumnModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * The survey model written by the converters: it stores data models, and shows each one as a
 * data frame on request. What is never set (levels, observation counts, painting colours,
 * banner, locale, properties, expiry date) is null.
 */
public class ZvvSurveyModel implements SurveyModel {
  /**
   * Kept fixed because SurveyModel extends Serializable. Java serialization checks this value when
   * it reads back a stored instance, even if the fields of this class change.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Each of these models is wrapped on demand by the matching data-frame getter. The raw, scaled
   * and stdDev models are also returned unwrapped by their own getters.
   */
  private DataModel rawDataModel;
  private DataModel scaledDataModel;
  private DataModel stdDevDataModel;
  private DataModel observationsHierarchyDataModel;
  private DataModel variablesHierarchyDataModel;
  private DataModel timeHierarchyDataModel;
  private DataModel levelsDataModel;
  private DataModel paintingColorsDataModel;
  private ColumnModel observationsCountColumnModel;
  private ImageIcon bannerImageIcon;
  private Color bannerBackground;
  private Color cornerBackground;
  private Locale locale;
  private PropertiesModel propertiesModel;
  private Date expirationDate;

  public ZvvSurveyModel() {
  }

  /**
   * Builds a new DataModelDataFrame on every call, so two calls for the same table give two
   * distinct frame objects over one model. A null model gives null rather than a wrapper around
   * null.
   */
  private static DataFrame<Integer, String, Object> frame(DataModel model) {
    return model == null ? null : new DataModelDataFrame(model);
  }

  /**
   * Replaces the model without any check. Passing null makes getRawDataFrame return null again;
   * the other setters behave the same way for their tables.
   */
  public void setRawDataModel(DataModel rawDataModel) {
    this.rawDataModel = rawDataModel;
  }

  public void setScaledDataModel(DataModel scaledDataModel) {
    this.scaledDataModel = scaledDataModel;
  }

  public void setObservationsHierarchyDataModel(DataModel observationsHierarchyDataModel) {
    this.observationsHierarchyDataModel = observationsHierarchyDataModel;
  }

  public void setVariablesHierarchyDataModel(DataModel variablesHierarchyDataModel) {
    this.variablesHierarchyDataModel = variablesHierarchyDataModel;
  }

  public void setTimeHierarchyDataModel(DataModel timeHierarchyDataModel) {
    this.timeHierarchyDataModel = timeHierarchyDataModel;
  }

  /**
   * Returns the stored DataModel itself, for callers that need the model interface rather than a
   * data frame.
   */
  public DataModel getRawDataModel() {
    return rawDataModel;
  }

  public DataModel getScaledDataModel() {
    return scaledDataModel;
  }

  public DataModel getStdDevDataModel() {
    return stdDevDataModel;
  }

  @Override
  public DataFrame<Integer, String, Object> getRawDataFrame() {
    return frame(rawDataModel);
  }

  @Override
  public DataFrame<Integer, String, Object> getScaledDataFrame() {
    return frame(scaledDataModel);
  }

  @Override
  public DataFrame<Integer, String, Object> getStdDevDataFrame() {
    return frame(stdDevDataModel);
  }

  @Override
  public DataFrame<Integer, String, Object> getObservationsHierarchyDataFrame() {
    return frame(observationsHierarchyDataModel);
  }

  @Override
  public DataFrame<Integer, String, Object> getVariablesHierarchyDataFrame() {
    return frame(variablesHierarchyDataModel);
  }

  @Override
  public DataFrame<Integer, String, Object> getTimeHierarchyDataFrame() {
    return frame(timeHierarchyDataModel);
  }

  @Override
  public DataFrame<Integer, String, Object> getLevelsDataFrame() {
    return frame(levelsDataModel);
  }

  @Override
  public DataFrame<Integer, String, Object> getPaintingColorsDataFrame() {
    return frame(paintingColorsDataModel);
  }

  public ColumnModel getObservationsCountColumnModel() {
    return observationsCountColumnModel;
  }

  public ImageIcon getBannerImageIcon() {
    return bannerImageIcon;
  }

  public Color getBannerBackground() {
    return bannerBackground;
  }

  public Color getCornerBackground() {
    return cornerBackground;
  }

  public Locale getLocale() {
    return locale;
  }

  public PropertiesModel getPropertiesModel() {
    return propertiesModel;
  }

  public Date getExpirationDate() {
    return expirationDate;
  }
}
