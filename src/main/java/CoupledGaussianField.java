/**
 * <B>CoupledGaussianField</B> objects are used in the simulation
 *  of coupled processes. A field is either the reference field
 *  of the zeroth generation or is coupled to the field of the
 *  previous generation.
 */

class CoupledGaussianField extends CouplableField {

  /**
   * Each row of collapseds has this fixed capacity.
   */
  static final int NUMCOLLAPSED = 50;
    // maximum number of collapsed points held per bin

  /**
   * The estimator used for the construction of the
   *  field.
   */

  GaussianEstimates gest;

  /** variance */
  double msigma2;

  /** mean */
  double mmu;

  /** halfwidth of the bins */
  double eps;

  /**
   * The proposed field value
   */
  double proposal;

  // proposed field stats

  /** proposed mean */
  double propMu;

  /** proposed standard deviation */
  double propSigma;

  /** squared proposed standard deviation */
  double propSigma2;

  /** half-width of the plateau of the proposal density,
    * i.e. half the length of the mu range
    */
  double E;

  /**
   * The uniform random variable used in the acceptance tests
   */
  double xi;

  /**
   * The midpoint of the bin z0bin
   */
  double z0;

  // Dependent parameter intervals

  /**
   * The range of sigma over the z0 bin
   */
  RealInterval sigmaRange;

  /**
   * The range of mu over the z0 bin
   */
  RealInterval muRange;

  /**
   * The bins split [0,1] into numbins equal pieces of width 2*eps.
   */
  int numbins;

  /**
   * The randomly chosen bin that is tested for collapse
   */
  int z0bin;

  /**
   * Whether z0bin has collapsed
   */
  boolean z0binCollapsed = false;

  /**
   * The collapsed points for each bin
   */
  double collapseds [ ][ ];

  /**
   * number of collapsed points for each bin
   */
  int numcollapsed[];


  /** The reference field; non-null only for the
   *  zeroth generation
   */
  RandomField original = null;

  /** The field of the previous generation that
   *  this field is coupled to
   */
  CoupledGaussianField previous = null;  



  CoupledGaussianField() {
  }

  /**
   * Constructor for the reference field of the zeroth
   *  generation.
   */
  CoupledGaussianField( int  numbins,
                        RandomField ref,
                        GaussianEstimates gest ) {
    original = ref;
    this.numbins = numbins;
    this.gest = gest;
    collapseds = new double[ this.numbins ][ NUMCOLLAPSED ];
    numcollapsed = new int[ this.numbins ];
  }

  /**  Constructor for the coupled field.
    *  It is possible for the coupled field not
    *  to couple any previous fields at all:
    *  just give a null pointer instead.
    *  The constructor produces a proposal point
    *  and a decision-making point z0.
    */
  CoupledGaussianField( MyRandom r,
                        int snumbins,
                        CoupledGaussianField previous,
                        GaussianEstimates gest ) {
    this.previous = previous;
    original = null;
    numbins = snumbins;
    // With 10 bins, eps is 0.05.
    eps = 1.0 / ( 2 * numbins );
    this.gest = gest;

    // transfer the previous collapseds 
    if ( previous != null ) {
      // The arrays are shared, not copied, so queryCollapse on any generation updates the one set
      // used by the whole chain.
      collapseds = this.previous.getCollapseds();
      numcollapsed = this.previous.getNumCollapsed();
    }

    // generate random numbers and parameters
    xi = r.nextDouble();
    // z0 is the midpoint of bin z0bin; with 10 bins and z0bin 3, z0 is 0.35.
    z0bin = (int) Math.floor( r.nextDouble() * numbins );
    z0 = z0bin * 2.0 * eps + eps;

    RealInterval stdInterval =
          new RealInterval( z0 - eps, z0 + eps );
    sigmaRange = gest.sigmaRange( stdInterval );
    muRange = gest.muRange( stdInterval );
    propMu = muRange.midpoint();
    propSigma = sigmaRange.end;    // use the sup
    propSigma2 = propSigma * propSigma;
    // E is half the length of the mu range
    E = muRange.length() / 2.0;

    // generate the proposal point
    proposal = propMu +
               r.nextPlateauGaussian( propSigma, E );
    // Collapse test exp(-2*E*maxdist/sigma^2) > xi; with E 0.1, maxdist 0.1 and sigma^2 0.04 the
    // bound is exp(-0.5), about 0.61. With E = 0 the bound is 1.
    double maxdist = Math.max( Math.abs( proposal-propMu ), E );
    if ( Math.exp( -2.0 * E * 
                        maxdist
                       / propSigma2 ) > xi ) {
      // we collapse!
      z0binCollapsed = true;
    }
  }

  /**
   * Only a coupled field, never the reference, and only in bin z0bin.
   */
  public boolean aPrioriCollapse( int k ) {
    return ( k == z0bin && original == null ? 
             z0binCollapsed : false );
  }

  /**
   * Does nothing for a reference field or a null previous; otherwise it takes over the shared
   * arrays and updates them.
   */
  public CoupledGaussianField applyTo( CoupledGaussianField
                              previous ) {
    if ( previous != null 
         && original == null ) {
      this.previous = previous;
      collapseds = this.previous.getCollapseds();
      numcollapsed = this.previous.getNumCollapsed();
      queryCollapse();
    }
    return this;
  }

  double[][] getCollapseds() {
    return collapseds;
  }

  RealInterval getMuRange() {
    return muRange;
  }

  int[] getNumCollapsed() {
    return numcollapsed;
  }

  public double getProposal() {
    return proposal;
  }

  public double getz0() {
    return z0;
  }

  /**
   * Whether bin k has collapsed; only z0bin can.
   */
  public boolean hasCollapsed( int k ) {
    // The reference field never collapses; in both other cases the answer is z0binCollapsed for
    // z0bin and false elsewhere.
    return ( original != null ? 
               false
              : ( previous == null ?
                  ( k == z0bin ? 
                    aPrioriCollapse( k ) :
                    false
                  )
                  :
                  ( k == z0bin ?
                    z0binCollapsed : false
                  )
                ) );
  }

  /**
   * The kernel density P( x, y )
   */
  public double kernelDensity ( double x, double y ) {
    return gest.kernelDensity( x, y );
  }

  public int numBins() {
    return numbins;
  }

  /**   Unnormalized proposal density P( x )
   */
  double proposalDensityAt( double x ) {
    // Equals 1 on the plateau [propMu-E, propMu+E], with Gaussian tails of spread propSigma
    // outside. For propMu 0.5, E 0.1 and propSigma 0.1, x = 0.7 gives exp(-0.5), about 0.61.
    if ( x <= propMu - E ) {
      double temp = ( x - propMu + E );
      return Math.exp( - ( temp * temp )
                       /
                       ( 2.0 * propSigma2 ) );
    }
    else if ( x <= propMu + E ) {
      return 1.0;
    }
    else {
      double temp = ( x - propMu - E );
      return Math.exp( - ( temp * temp )
                       /
                       ( 2.0 * propSigma2 ) );
    }
  }

  /**
   * Queries whether ancestral points collapse in their turn
   */
  void queryCollapse() throws ArrayIndexOutOfBoundsException {
    // A collapse in z0bin replaces that bin's list with the single proposal.
    if ( z0binCollapsed ) {
      // define a representative collapsed point for
      //  the zeroth generation
      collapseds[z0bin][0] = proposal;
      numcollapsed[z0bin] = 1;
    }

    // must query the points that have already collapsed!
    for ( int i=0; i<numbins; i++ ) {
      if ( numcollapsed[i] > 0 ) {
        RealInterval stdInterval =
          new RealInterval( i * 2.0 * eps,
                            (i+1) * 2.0 * eps );
        boolean prop_added = false;
        int numcurrentcollapsed = 0;
        int numsurvived = 0;
        int new_numcollapsed = 0;
        for ( int j=0; j<numcollapsed[i]; j++ ) {
          double z1 = collapseds[ i ][ j ];
          // Each stored point either collapses (kept), is destroyed (replaced once by the
          // proposal) or survives (kept).
          if ( proposalDensityAt( proposal ) * xi
               >=
               gest.bEstimate( stdInterval,
                               z1, proposal )
               * proposalDensityAt( z1 ) ) {

            //z1 collapses at this step
            numcurrentcollapsed ++;
            collapseds[i][new_numcollapsed] = z1;
            new_numcollapsed ++;
          } 
          else if ( proposalDensityAt( proposal ) * xi 
                    <
                    gest.bTildeEstimate( stdInterval,
                                         z1, proposal )
                    * proposalDensityAt( z1 ) ) {

            // z1 is destroyed at this step
            //  add proposal as the new collapse
            if ( !prop_added ) {
              collapseds[ i ][ new_numcollapsed ] = proposal;
              new_numcollapsed ++;
            }
            prop_added = true;
            numcurrentcollapsed ++;
          } 
          else {
            // z1 survives
            numsurvived ++;
            collapseds[ i ][ new_numcollapsed ] = z1;
            new_numcollapsed ++;
          }
        } // for j
        // The capacity check is made only here, and the proposal is added at most once per bin.
        if ( !prop_added && numsurvived > 0
             && new_numcollapsed < NUMCOLLAPSED ) {
          // if some points survived, add the proposal as well
          collapseds[ i ][ new_numcollapsed ] = proposal;
          new_numcollapsed ++;
        }
        numcollapsed[i] = new_numcollapsed;
      }
    } // for i
  }

  /**
   * Reinitializes this field as a new coupled field,
   *  in the same way as the constructor does.
   */
  CoupledGaussianField respawn
                      ( MyRandom r,
                        int snumbins,
                        CoupledGaussianField previous,
                        GaussianEstimates gest ) {
    this.previous = previous;
    original = null;
    numbins = snumbins;
    eps = 1.0 / ( 2 * numbins );
    this.gest = gest;

    z0binCollapsed = false;
    // Respawn drops the arrays; they return only through applyTo with a non-null previous.
    collapseds = null;
    numcollapsed = null;

    // generate random numbers and parameters
    xi = r.nextDouble();
    z0bin = (int) Math.floor( r.nextDouble() * numbins );
    z0 = z0bin * 2.0 * eps + eps;

    RealInterval stdInterval =
          new RealInterval( z0 - eps, z0 + eps );
    sigmaRange = gest.sigmaRange( stdInterval );
    muRange = gest.muRange( stdInterval );
    propMu = muRange.midpoint();
    propSigma = sigmaRange.end;    // use the sup
    propSigma2 = propSigma * propSigma;
    // E is half the length of the mu range
    E = muRange.length() / 2.0;

    // generate the proposal point
    proposal = propMu +
               r.nextPlateauGaussian( propSigma, E );
    double maxdist = Math.max( Math.abs( proposal-propMu ), E );
    if ( Math.exp( -2.0 * E * 
                        maxdist
                       / propSigma2 ) > xi ) {
      // we collapse!
      z0binCollapsed = true;
    }
    return this;
  }

  /**
   * Reinitializes this field as the reference field
   *  of the zeroth generation.
   */
  CoupledGaussianField respawn2(
                        int  numbins,
                        RandomField ref,
                        GaussianEstimates gest ) {
    original = ref;
    previous = null;
    z0binCollapsed = false;
    this.numbins = numbins;
    this.gest = gest;

    // The arrays are reused and zeroed when the bin count is unchanged; otherwise they are
    // reallocated.
    if ( collapseds != null ) {
      if ( collapseds.length == numbins ) {
        for ( int i=0; i<numbins; i++ ) {
          numcollapsed[i] = 0;
          for ( int j=0; j<NUMCOLLAPSED; j++ ) {
            collapseds[i][j] = 0;
          }
        }
      }
      else {
        collapseds = new double[ this.numbins ][ NUMCOLLAPSED ];
        numcollapsed = new int[ this.numbins ];
      }
    }
    else {
      collapseds = new double[ this.numbins ][ NUMCOLLAPSED ];
      numcollapsed = new int[ this.numbins ];
    }

    // clear all temporaries
    eps = mmu = msigma2 = 0.0;
    E = propSigma2 = propSigma = propMu = 0.0;
    proposal = z0 = xi = 0.0;
    muRange = sigmaRange = null; 
    z0bin = 0;
    return this;
  }


  /**
   * The value is traced back through every generation, so recursion depth grows with the chain
   * length. At x = 1.0, k equals numbins and matches no bin.
   */
  public double valueAt( double x ) {
    if ( x < 0.0 || x > 1.0 )
      return 0.0;
    if ( previous != null ) {    // trace along the coupling chain
      int k = (int) Math.floor( 
                     x / ( 2.0 * eps ) );
      if ( k == z0bin && z0binCollapsed )
          return proposal;
      else {
        double q = previous.valueAt( x );
        // The proposal is accepted when the kernel ratio, weighted by the proposal densities,
        // exceeds xi.
        if ( gest.kernelDensity( x, proposal ) * proposalDensityAt( q )
             >
             xi *
             gest.kernelDensity( x, q )
             * proposalDensityAt( proposal )
           )
          return proposal;
        else
          return q;
      }
    }
    else if ( original != null )
      return original.valueAt( x );
    else
      return 0.0;
  }
}
